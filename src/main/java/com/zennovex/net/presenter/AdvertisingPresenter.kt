/*
 * Fetches the boot-screen poster and tells BootActivity either to show the first poster or to
 * close the ad.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.ui.BootActivity
import com.jallerex.loginlibrary.bean.IndexPosterBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class AdvertisingPresenter:BasePresenter<BootActivity>() {
    /**
     * Only the first poster is read. An empty or missing datas list closes the ad.
     */
    fun upAdvertising() {
        requestData(ApiModel.getInstance().upAdvertising(), object : Callback<IndexPosterBean>() {
            override fun onSuceess(data: IndexPosterBean) {
                if (data.status==Constants.SUCCESS){
                    // Any is_show other than 1, null included, closes the ad; when status is not
                    // SUCCESS the view gets no call at all.
                    val isShow = data.datas?.firstOrNull()?.is_show
                    if (isShow == 1) {
                        // datas is non-empty here, because isShow can only be 1 when a first
                        // element exists.
                        mView?.upAdverTising(data.datas!![0])
                    } else {
                        mView?.upAdverTisingClose()
                    }
                }
            }
        })
    }
}
