/*
 * Handles the password reset flow: it requests a verification code for a phone number, then
 * submits that code with a new password. Both methods first check input locally. They toast the
 * first rule that fails and return before any loading indicator or request. A successful code
 * request starts the view's countdown through time(). A successful reset toasts the server message
 * and calls IntoUtils.logout2.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.ui.XgmmActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class XgmmPresenter : BasePresenter<XgmmActivity>() {

    fun sendCode(areacode: String, mobile: String) {
        if (StringUtils.isSpace(mobile)) {
            ToastUtil.showToast("\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a!")
            return;
        } else if ("86" == areacode && mobile.length != 11) {
            ToastUtil.showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801")
            return
        }
        mView?.showLoading()

        requestData(
            ApiLoginModel.getInstance().sendCode(1, areacode, mobile, 0),
            object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == Constants.SUCCESS) {
                        mView?.time()
                    }
                }
            }
        )
    }

    /**
     * Checks run in this order: mobile blankness, the "86" length rule, yzm, password blankness,
     * then a password length below 6. For example, "12345" is rejected and "123456" passes. Only
     * one toast shows per call.
     */
    fun loginwjmm(areacode: String, mobile: String, yzm: String, password: String) {
        if (StringUtils.isSpace(mobile)) {
            ToastUtil.showToast("\u8bf7\u8f93\u5165\u624b\u673a\u53f7!")
            return;
        } else if ("86" == areacode && mobile.length != 11) {
            ToastUtil.showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801")
            return
        } else if (StringUtils.isSpace(yzm)) {
            ToastUtil.showToast("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801")
            return;
        } else if (StringUtils.isSpace(password)) {
            ToastUtil.showToast("\u8bf7\u8f93\u5165\u5bc6\u7801")
            return;
        } else if (password.length < 6) {
            ToastUtil.showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5bc6\u7801")
            return
        }
        mView?.showLoading()

        requestData(
            ApiLoginModel.getInstance().wjPass(areacode, mobile, yzm, password),
            object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == Constants.SUCCESS) {
                        ToastUtil.showToast(data.msg)
                        IntoUtils.logout2();
                    }
                }
            }
        )

    }
}
