/*
 * Fetches a filterable, paged course list and the course labels for HomeZcjhFragment. Each result
 * is forwarded only when the response status is Constants.SUCCESS.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.bean.CourseLabelBean
import com.zennovex.net.ui.HomeZcjhFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

public class HomeZcjhPresenter : BasePresenter<HomeZcjhFragment>() {

    /**
     * filterType and label default to 0 and an empty string, so courseLb(1, true) shows loading
     * and requests page 1 with those defaults. page is handed back to getSuccess with the datas
     * list.
     */
    fun courseLb(page: Int, ispop: Boolean, filterType: Int = 0, label: String = "") {
        if (ispop) {
            mView?.showLoading()
        }
        requestData(
            ApiModel.getInstance().courseLb(4, 0, page, filterType, label),
            object : Callback<CourseBean>() {
                override fun onSuceess(data: CourseBean) {
                    if (data.status == Constants.SUCCESS) {
                        mView?.getSuccess(page, data.datas!!)
                    }
                }

            })
    }

    fun getKechengLabel() {
        requestData(
            ApiModel.getInstance().getKechengLabel(),
            object : Callback<CourseLabelBean>() {
                override fun onSuceess(data: CourseLabelBean) {
                    if (data.status == Constants.SUCCESS) {
                        // data.data is passed on without the !! check used in the other callbacks.
                        mView?.getLabelSuccess(data.data)
                    }
                }

            })
    }

}
