/*
 * Follows the same flow as the register presenter but for LoginWjmmActivity. sendCode asks for a
 * code with 1 as its first argument, and loginwjmm validates the phone, code and password before
 * calling wjPass. Each check shows a toast and returns, so a request starts only when every rule
 * passes. On a SUCCESS reply the view either starts its timer or shows the server message and
 * finishes, and other replies cause no view call here.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.ui.LoginWjmmActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants.SUCCESS

class LoginWjmmPresenter : BasePresenter<LoginWjmmActivity>() {
    fun sendCode(areacode: String, mobile: String) {
        if (StringUtils.isSpace(mobile)) {
            ToastUtil.showToast("手机号码不能为空!")
            return
        }
        if (areacode == "86" && mobile.length != 11) {
            ToastUtil.showToast("请输入正确的手机号码")
            return
        }

        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().sendCode(1, areacode, mobile,0),
                object : Callback<BaseBean>() {
                    override fun onSuceess(data: BaseBean) {
                        if (data.status == SUCCESS) {
                            mView?.time()
                        }
                    }
                })
    }

    fun loginwjmm(areacode: String,mobile: String,yzm: String, password: String) {
        if (StringUtils.isSpace(mobile)) {
            ToastUtil.showToast("请输入手机号!")
            return
        }
        // As in sendCode, the 11-character rule holds only for area code "86".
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
        // Only length is checked, so six or more characters pass: "aaaaaa" is accepted and "abc12"
        // is not.
        if (password.length < 6) {
            ToastUtil.showToast("请输入正确的密码")
            return
        }

        mView?.showLoading()
        // The code is only checked for blankness here, not for length, unlike newMoblie in
        // MobileNewPresenter.
        requestData(ApiLoginModel.getInstance().wjPass(areacode,mobile,yzm, password),
                object : Callback<BaseBean>() {
                    override fun onSuceess(data: BaseBean) {
                        if (data.status == SUCCESS) {
                            ToastUtil.showToast(data.msg)
                            mView?.finish()
                        }
                    }
                })
    }

}
