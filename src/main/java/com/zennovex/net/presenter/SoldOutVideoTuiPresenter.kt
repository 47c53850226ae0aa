/*
 * Requests ApiModel's homeTui data for SoldOutVideoActivity and passes its data field to
 * homeTuiSuccess only when the status equals Constants.SUCCESS.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.HomeTuiBean
import com.zennovex.net.ui.SoldOutVideoActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class SoldOutVideoTuiPresenter : BasePresenter<SoldOutVideoActivity>() {
    fun homeTui(ispop: Boolean) {
        // A call with ispop false runs without the loading indicator and otherwise behaves the
        // same.
        if (ispop) mView?.showLoading()
        requestData(ApiModel.getInstance().homeTui(),//请求链接
            object : Callback<HomeTuiBean>() {//请求结果回调
                override fun onSuceess(data: HomeTuiBean) {
                    if (data.status == Constants.SUCCESS) {
                        //成功
                        mView?.homeTuiSuccess(data.data!!)
                    }
                }
            }
        )
    }

}
