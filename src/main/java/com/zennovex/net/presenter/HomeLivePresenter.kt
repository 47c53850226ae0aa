/*
 * Presenter for HomeLiveFragment that makes two separate requests. The live list reads its single
 * data payload, while the paged playback list reads datas keyed by time and page. Both show
 * loading only when ispop is set, and both ignore responses without a success status.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.bean.LiveBean
import com.zennovex.net.ui.HomeLiveFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class HomeLivePresenter : BasePresenter<HomeLiveFragment>() {

    fun liveLb(ispop: Boolean) {
        if (ispop) {
            mView?.showLoading()
        }
        requestData(ApiModel.getInstance().liveLb(), object : Callback<LiveBean>() {
            override fun onSuceess(data: LiveBean) {
                if (data.status == Constants.SUCCESS) {
                    // The live list is unpaged and reads data, unlike livePlayBack below, which
                    // reads datas.
                    mView?.getLiveSuccess(data.data!!)
                }
            }

        })
    }

    fun livePlayBack(time: String, page: Int, ispop: Boolean) {
        if (ispop) {
            mView?.showLoading()
        }
        // The time string is sent unchanged alongside page, and page is echoed back to the view.
        requestData(ApiModel.getInstance().livePlayBack(time, page), object : Callback<CourseBean>() {
            override fun onSuceess(data: CourseBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getLivePalyBackSuccess(page, data.datas!!)
                }
            }

        })
    }
}
