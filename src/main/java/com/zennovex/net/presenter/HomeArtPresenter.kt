/*
 * Loads pages of the course list for HomeArtFragment. It calls courseLb with a fixed first
 * argument of 2 and the caller's sort order, then passes successful pages to the view.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.ui.HomeArtFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class HomeArtPresenter  : BasePresenter<HomeArtFragment>() {
    fun courseLb(sort_type: Int, page: Int, ispop: Boolean) {
        if (ispop) {
            mView?.showLoading()
        }
        // The server status is checked before datas is read. The page number is echoed back so the
        // fragment can place the rows.
        requestData(ApiModel.getInstance().courseLb(2, sort_type, page), object : Callback<CourseBean>() {
            override fun onSuceess(data: CourseBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getSuccess(page, data.datas!!)
                }
            }

        })
    }
}
