/*
 * Confirms or cancels a scanned login for ScanLoginActivity. It picks the endpoint from type, sets
 * the view's isRequest flag before the request, and clears it in both callbacks.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.ui.ScanLoginActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class ScanLoginPresenter : BasePresenter<ScanLoginActivity>() {
    fun scanLogin(type: Int, sign: String) {
        mView?.showLoading()
        mView?.isRequest = true
        // type 1 confirms through scanLogin; any other value, such as 0 or 2, calls
        // scanLoginCancel.
        requestData(
            if (type == 1) ApiModel.getInstance().scanLogin(sign) else ApiModel.getInstance().scanLoginCancel(
                sign
            ), object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == Constants.SUCCESS) {
                        ToastUtil.showToast(data.msg)
                        mView?.finish()
                    }
                    // isRequest is cleared whatever the status, and onError clears it too after
                    // its super call, so the flag is reset on both callback paths.
                    mView?.isRequest = false
                }

                override fun onError() {
                    super.onError()
                    mView?.isRequest = false
                }
            })
    }
}
