/*
 * Serves MyFragment with two requests. myInfo fetches the user profile through the login library's
 * ApiLoginModel and logs each step. scanCode checks a scanned sign with the server before the
 * fragment moves on. Neither method shows a loading indicator.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.ui.MyFragment
import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.utils.Constants

class MyPresenter : BasePresenter<MyFragment>() {
    fun myInfo() {
        LogUtil.e("MyPresenter myInfo: 开始获取用户信息")
        requestData(ApiLoginModel.getInstance().myInfo(), object : Callback<UserBean>() {
            override fun onSuceess(data: UserBean) {
                LogUtil.e("MyPresenter myInfo: 获取用户信息成功，status = ${data.status}")
                // Only a Constants.SUCCESS status reaches getInfoSuccess; any other status is just
                // logged.
                if (data.status == Constants.SUCCESS) {
                    LogUtil.e("MyPresenter myInfo: 状态码为200，开始调用 getInfoSuccess")
                    mView?.getInfoSuccess(data.data!!)
                } else {
                    LogUtil.e("MyPresenter myInfo: 状态码不为200，跳过调用 getInfoSuccess")
                }
            }

            // onError is overridden only to log the failure; the fragment is not told.
            override fun onError() {
                LogUtil.e("MyPresenter myInfo: 获取用户信息失败")
            }
        })
    }


    fun scanCode(sign: String) {
        requestData(ApiModel.getInstance().scanCode(sign), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    // The sign handed to intoScan is the caller's own value, not anything read
                    // from the response.
                    mView?.intoScan(sign)
                }
            }
        })
    }
}
