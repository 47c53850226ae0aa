/*
 * Loads pages of the course list for HomeAuthFragment. It calls courseLb with a fixed first
 * argument of 1 and a sort type of 0, then forwards successful pages to the view.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.ui.HomeAuthFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class HomeAuthPresenter : BasePresenter<HomeAuthFragment>() {
    fun courseLb(page: Int, ispop: Boolean) {
        if (ispop) {
            mView?.showLoading()
        }
        // Only pages with a success status reach getSuccess, and the requested page number is sent
        // back with them.
        requestData(ApiModel.getInstance().courseLb(1, 0, page), object : Callback<CourseBean>() {
            override fun onSuceess(data: CourseBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getSuccess(page, data.datas!!)
                }
            }

        })
    }
}
