/*
 * Sends the current number through oldMoblie with no local checks. On a SUCCESS reply it opens
 * MobileNewActivity through toActivityResult with request code 666.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.ui.MobileNewActivity
import com.jallerex.loginlibrary.ui.MobileOldActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants.SUCCESS

class MobileOldPresenter : BasePresenter<MobileOldActivity>() {
    fun oldMoblie(mobile: String) {
        // Unlike the other presenters, this runs no blank or length check, so an empty string is
        // sent as is.
        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().oldMoblie(mobile),
                object : Callback<BaseBean>() {
                    override fun onSuceess(data: BaseBean) {
                        if (data.status == SUCCESS) {
                            mView?.toActivityResult(MobileNewActivity::class.java,666)
                        }
                    }
                })
    }

}
