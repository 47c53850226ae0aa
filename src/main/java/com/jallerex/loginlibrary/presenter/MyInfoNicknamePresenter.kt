/*
 * Sends a nickname change to the login API and, when the reply reports success, toasts the server
 * message and passes the returned user to the nickname screen.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.ui.MyInfoNicknameActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class MyInfoNicknamePresenter : BasePresenter<MyInfoNicknameActivity>() {

    fun myInfoXg(nickname: String) {
        mView?.showLoading()
        requestData(
            ApiLoginModel.getInstance().myInfoXg(null, nickname),
            object : Callback<UserBean>() {
                override fun onSuceess(data: UserBean) {
                    // Any other status leaves the view untouched here. The success path expects
                    // the reply to carry a non-null user, as the !! requires.
                    if (data.status == Constants.SUCCESS) {
                        ToastUtil.showToast(data.msg)
                        mView?.getXgSuccess(data.data!!)
                    }
                }
            }
        )
    }
}
