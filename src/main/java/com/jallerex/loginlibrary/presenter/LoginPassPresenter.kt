/*
 * Validates a mobile number and password and, when all checks pass, requests a password login and
 * hands the returned user to LoginPassActivity.loginSuccess. Checks run in order and stop at the
 * first failure with a toast; the mobile must be exactly 11 characters, with no area code
 * involved.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.ui.LoginPassActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class LoginPassPresenter : BasePresenter<LoginPassActivity>() {
    fun loginpass(mobile: String, password: String) {
        if (StringUtils.isSpace(mobile)) {
            ToastUtil.showToast("请输入手机号!");
            return;
        }

        if (mobile.length != 11) {
            ToastUtil.showToast("请输入正确的手机号码");
            return;
        }

        if (StringUtils.isSpace(password)) {
            ToastUtil.showToast("请输入密码");
            return;
        }
        // The password only needs six or more characters: "abc12" fails, while "abc123" is sent.
        if (password.length < 6) {
            ToastUtil.showToast("请输入正确的密码");
            return;
        }

        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().loginPass(mobile, password),
                object : Callback<UserBean>() {
                    override fun onSuceess(data: UserBean) {
                        if (data.status == Constants.SUCCESS) {
                            data.data?.let { mView?.loginSuccess(it) }
                        }
                    }

                }
        )
    }
}
