/*
 * Drives the mobile-number login screen: each method validates what it needs, shows the view's
 * loading state, calls ApiLoginModel, and acts on the response only when its status equals
 * Constants.SUCCESS. sendCode triggers the view's countdown through time(), loginYzm hands the
 * returned user to loginSuccess, and loginThrid also branches on the user's is_login flag.
 * Responses with any other status, or with null data, get no handling in these callbacks.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.ui.LoginMobileActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class LoginMobilePresenter : BasePresenter<LoginMobileActivity>() {

    /**
     * 发送登录验证码
     */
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
        // Passes 3 as the first argument and 0 as the last, where the binding screen passes 4 and
        // a caller-supplied value.
        requestData(ApiLoginModel.getInstance().sendCode(3, areacode, mobile, 0),
                object : Callback<BaseBean>() {
                    override fun onSuceess(data: BaseBean) {
                        if (data.status == Constants.SUCCESS) {
                            mView?.time()
                        }
                    }
                })
    }

    fun loginYzm(areacode: String, mobile: String, yzm: String) {
        if (StringUtils.isSpace(mobile)) {
            ToastUtil.showToast("手机号码不能为空!")
            return
        }
        if (areacode == "86" && mobile.length != 11) {
            ToastUtil.showToast("请输入正确的手机号码")
            return
        }

        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().loginYzm(areacode, mobile, yzm),
                object : Callback<UserBean>() {
                    override fun onSuceess(data: UserBean) {
                        if (data.status == Constants.SUCCESS) {
                            data.data?.let { mView?.loginSuccess(it) }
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
                             // is_login is compared with the string "1"; any other value, empty
                             // included, shows the server's msg and calls loginFail with the
                             // original type instead of logging in.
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
