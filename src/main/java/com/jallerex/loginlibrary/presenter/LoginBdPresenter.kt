/*
 * Validates input for binding a mobile number to a third-party account, then sends requests
 * through ApiLoginModel and reports back to the attached LoginBdActivity. Each method stops with a
 * toast at the first failed check, calls showLoading, and drives the view only when the status
 * equals Constants.SUCCESS: time() after a code is sent, loginSuccess after binding. The
 * third-party fields passed to bdMoblie are forwarded to the server unchanged.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.ui.LoginBdActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class LoginBdPresenter : BasePresenter<LoginBdActivity>() {
    fun sendCode(areacode: String, mobile: String, yz_type: Int) {
        if (StringUtils.isSpace(mobile)) {
            ToastUtil.showToast("手机号码不能为空!")
            return
        }
        // The 11-character rule applies only to area code 86: a 10-digit number with 852 passes,
        // while the same number with 86 is rejected.
        if (areacode == "86" && mobile.length != 11) {
            ToastUtil.showToast("请输入正确的手机号码")
            return
        }
        mView?.showLoading()
        // The first argument is fixed at 4 here, whereas LoginMobilePresenter.sendCode passes 3.
        requestData(ApiLoginModel.getInstance().sendCode(4, areacode, mobile, yz_type),
                object : Callback<BaseBean>() {
                    override fun onSuceess(data: BaseBean) {
                        if (data.status == Constants.SUCCESS) {
                            mView?.time()
                        }
                    }
                })
    }

    fun bdMoblie(type: String, unionid: String, openid: String, nickname: String,
                 headPic: String, mobile: String, yzm: String) {

        if (StringUtils.isSpace(mobile)) {
            ToastUtil.showToast("请输入手机号!");
            return;
        }

        if (mobile.length != 11) {
            ToastUtil.showToast("请输入正确的手机号码");
            return;
        }

        if (StringUtils.isSpace(yzm)) {
            ToastUtil.showToast("请输入验证码");
            return;
        }
        // Only a minimum length is checked: "12345" is rejected, while any six or more characters
        // pass.
        if (yzm.length < 6) {
            ToastUtil.showToast("请输入正确的验证码");
            return;
        }

        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().bdMoblie(type, unionid, openid, nickname, headPic, mobile, yzm),
                object : Callback<UserBean>() {
                    override fun onSuceess(data: UserBean) {
                        if (data.status == Constants.SUCCESS) {
                            // Success with null data skips loginSuccess.
                            data.data?.let { mView?.loginSuccess(it) }
                        }
                    }

                }
        )
    }
}
