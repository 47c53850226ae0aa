/*
 * Requests one page of live entries for LiveLbActivity, always showing loading first. It passes
 * the datas list to getSuccess when the status equals Constants.SUCCESS.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.ui.LiveLbActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

public class LiveLbPresenter : BasePresenter<LiveLbActivity>() {

    fun liveAll(page: Int) {
        mView?.showLoading()
        requestData(
            ApiModel.getInstance().liveAll(page),
            object : Callback<CourseBean>() {
                override fun onSuceess(data: CourseBean) {
                    if (data.status == Constants.SUCCESS) {
                        // page is not passed back, so the activity receives only the list.
                        mView?.getSuccess(data.datas!!)
                    }
                }

            })
    }
}
