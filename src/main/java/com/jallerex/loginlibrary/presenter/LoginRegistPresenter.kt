/*
 * Validates the phone, code and password input on the register screen, then sends requests through
 * ApiLoginModel and routes the replies back to LoginRegistActivity. Each public method shows one
 * toast and returns at the first rule that fails, so no request is made on bad input. Only when
 * every check passes does it call showLoading and requestData. Replies are acted on only when
 * status equals SUCCESS, except in loginThrid, which also reports failures to the view. Every view
 * call goes through mView?, so it is skipped when no view is set.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.ui.LoginRegistActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants.SUCCESS

class LoginRegistPresenter : BasePresenter<LoginRegistActivity>() {

    fun sendCode(areacode: String, mobile: String) {
        if (StringUtils.isSpace(mobile)) {
            ToastUtil.showToast("手机号码不能为空!")
            return
        }
        // Length is checked only for area code "86": "86" with "1380000000" (10 characters) is
        // rejected, while area code "1" with "12345" passes.
        if (areacode == "86" && mobile.length != 11) {
            ToastUtil.showToast("请输入正确的手机号码")
            return
        }
        mView?.showLoading()
        // The first argument 2 and the last argument 0 are fixed here, while LoginWjmmPresenter
        // passes 1 as the first. On success the view's time() is called, and a non-SUCCESS reply
        // does nothing here.
        requestData(ApiLoginModel.getInstance().sendCode(2, areacode, mobile,0),
                object : Callback<BaseBean>() {
                    override fun onSuceess(data: BaseBean) {
                        if (data.status == SUCCESS) {
                            mView?.time()
                        }
                    }
                })
    }

    fun regist(areacode:String,mobile:String,yzm: String, password: String) {
        if (StringUtils.isSpace(mobile)) {
            ToastUtil.showToast("请输入手机号!")
            return
        }
        // As in sendCode, the 11-digit check applies only to area code "86".
        if (areacode == "86" && mobile.length != 11) {
            ToastUtil.showToast("请输入正确的手机号码")
            return
        }
        if (StringUtils.isSpace(yzm)) {
            ToastUtil.showToast("请输入验证码")
            return
        }
        if (StringUtils.isSpace(password)) {
            ToastUtil.showToast("请输入密码")
            return
        }
        // Length is counted only after the blank check, so "abc12" (5 characters) is rejected and
        // "abc123" passes.
        if (password.length < 6) {
            ToastUtil.showToast("请输入正确的密码")
            return
        }

        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().regist(areacode,mobile, yzm, password),
                object : Callback<BaseBean>() {
                    override fun onSuceess(data: BaseBean) {
                        if (data.status == SUCCESS) {
                            ToastUtil.showToast(data.msg)
                            mView?.finish()
                        }
                    }
                })
    }

    fun loginThrid(type: String, unionid: String, openid: String) {
        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().loginThrid(type, unionid, openid),
                object : Callback<UserBean>() {
                    override fun onSuceess(data: UserBean) {
                        if (data.status == SUCCESS) {
                            // A SUCCESS reply with null data does nothing. With data, is_login "1"
                            // logs in, and any other value shows the server message and calls
                            // loginFail with the same type.
                            data.data?.let {
                                if (it.is_login == "1") {
                                    mView?.loginSuccess(it)
                                } else {
                                    ToastUtil.showToast(data.msg)
                                    mView?.loginFail(type)
                                }
                            }
                        } else {
                            // Non-SUCCESS replies fail without a toast.
                            mView?.loginFail(type)
                        }
                    }
                })
    }

}
