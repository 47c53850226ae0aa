/*
 * Handles one-tap login for LoginQuickMobileActivity: loginQuick posts the two tokens and the
 * operator name to ApiLoginModel, and loginThrid offers third-party login with the same is_login
 * branching as the mobile screen. The class is open, so it can be subclassed. Neither method
 * validates its arguments before showing loading.
 */
package com.jallerex.loginlibrary.presenter

import com.mob.secverify.ui.component.CommonProgressDialog
import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.ui.LoginQuickMobileActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

open class LoginQuickMobilePresenter : BasePresenter<LoginQuickMobileActivity>() {

    fun loginQuick(token: String, opToken: String, operator: String) {
        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().loginQuick(token, opToken, operator),
                object : Callback<UserBean>() {
                    override fun onSuceess(data: UserBean) {
                        if (data.status == Constants.SUCCESS) {
                            data.data?.let {
                                    mView?.loginSuccess(it)
                            }
                        } else {
                            CommonProgressDialog.dismissProgressDialog()
                        }
                    }

                })
    }

    fun loginThrid(type: String, unionid: String, openid: String) {
        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().loginThrid(type, unionid, openid),
                object : Callback<UserBean>() {
                    override fun onSuceess(data: UserBean) {
                        if (data.status == Constants.SUCCESS) {
                            data.data?.let {
                                // A user whose is_login is not "1" gets the server msg and
                                // loginFail(type) instead of loginSuccess.
                                if(it.is_login=="1"){
                                    mView?.loginSuccess(it)
                                }else{
                                    ToastUtil.showToast(data.msg)
                                    mView?.loginFail(type)
                                }
                            }
                        }
                    }
                })
    }
}
