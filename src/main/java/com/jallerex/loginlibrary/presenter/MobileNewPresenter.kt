/*
 * Validates a new phone number and its code and submits them through newMoblie. On success it
 * stores the area code and number in SpUtils before setting result 888 and closing
 * MobileNewActivity. sendCode matches the register flow and passes 2 as its first argument. The
 * checks run in order and stop at the first toast.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.ui.MobileNewActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants.AREACODE
import com.jallerex.yunlibrary.utils.Constants.MOBILE
import com.jallerex.yunlibrary.utils.Constants.SUCCESS

class MobileNewPresenter : BasePresenter<MobileNewActivity>() {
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
        requestData(ApiLoginModel.getInstance().sendCode(2, areacode,mobile,0),
                object : Callback<BaseBean>() {
                    override fun onSuceess(data: BaseBean) {
                        if (data.status == SUCCESS) {
                            mView?.time()
                        }
                    }
                })
    }

    fun newMoblie(areacode: String,mobile: String, yzm: String) {
        if (StringUtils.isSpace(mobile)) {
            ToastUtil.showToast("请输入手机号")
            return
        }
        // For area code "86" the number must be 11 characters and start with "1": "12345678901"
        // passes, and "23456789012" fails on the prefix. Other area codes skip both rules.
        if (areacode == "86") {
            if (mobile.length != 11) {
                ToastUtil.showToast("请输入正确的手机号码")
                return
            }
            // substring(0, 1) cannot go out of range here, since the length was just confirmed as
            // 11.
            val mobiles = mobile.substring(0, 1)
            if (mobiles != "1") {
                ToastUtil.showToast("请输入正确的手机号码")
                return
            }
        }
        if (StringUtils.isSpace(yzm)) {
            ToastUtil.showToast("请输入验证码")
            return
        }
        // Applies to every area code: "12345" is rejected, and "123456" or longer passes.
        if (yzm.length < 6) {
            ToastUtil.showToast("请输入正确的验证码")
            return
        }
        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().newMoblie(areacode,mobile, yzm),
                object : Callback<BaseBean>() {
                    override fun onSuceess(data: BaseBean) {
                        if (data.status == SUCCESS) {
                            ToastUtil.showToast(data.msg)
                            // The values saved are the ones validated above, written only after
                            // the server confirms. A non-SUCCESS reply leaves the stored values
                            // untouched in this code.
                            SpUtils.getInstance().save(AREACODE,areacode)
                            SpUtils.getInstance().save(MOBILE,mobile)
                            mView?.setResult(888)
                            mView?.finish()
                        }
                    }
                })
    }

}
