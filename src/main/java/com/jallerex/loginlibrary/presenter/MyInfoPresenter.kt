/*
 * Drives the profile screen: it uploads a new avatar, reads and changes third-party account
 * bindings, and logs out. Each method shows the view's loading state, sends one request through
 * the login API, and acts only when the reply's status equals Constants.SUCCESS. Binding and
 * unbinding follow the same pattern. They set the view's weixin, qq or weibo flag for the given
 * type to 1 or 0, then call bdState so the view can redraw. The flags must therefore be written
 * before that call.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.bean.ThridBean
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.ui.MyInfoActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants
import java.io.File

class MyInfoPresenter : BasePresenter<MyInfoActivity>() {

    /**
     * Reuses the profile-update call with an empty nickname and a file that may be null. On
     * success the returned user goes to updateFace.
     */
    fun myInfoXg(headPic: File?) {
        mView?.showLoading()
        requestData(
            ApiLoginModel.getInstance().myInfoXg(headPic, ""),
            object : Callback<UserBean>() {
                override fun onSuceess(data: UserBean) {
                    if (data.status == Constants.SUCCESS) {
                        ToastUtil.showToast(data.msg)
                        mView?.updateFace(data.data!!)
                    }
                }
            }
        )
    }

    fun bdShow() {
        mView?.showLoading()
        requestData(
            ApiLoginModel.getInstance().bdShow(),
            object : Callback<ThridBean>() {
                // Passes the binding info to the view without a toast. getBdShow receives the
                // non-null data that the !! asserts.
                override fun onSuceess(data: ThridBean) {
                    if (data.status == Constants.SUCCESS) {
                        mView?.getBdShow(data.data!!)
                    }
                }
            }
        )
    }

    fun bd(type: Int, unionid: String, openid: String) {
        mView?.showLoading()
        requestData(
            ApiLoginModel.getInstance().bd(type, unionid, openid),
            object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == Constants.SUCCESS) {
                        ToastUtil.showToast(data.msg)
                        // type picks the flag: 1 is weixin, 2 is qq and 3 is weibo. For any other
                        // value no flag changes, but bdState still runs.
                        when (type) {
                            1 -> {
                                mView?.weixin = 1
                            }
                            2 -> {
                                mView?.qq = 1
                            }
                            3 -> {
                                mView?.weibo = 1
                            }
                        }
                        mView?.bdState()
                    }
                }
            }
        )
    }

    /**
     * Mirrors bd and uses the same 1-to-3 mapping of type, but clears the matching flag to 0 on
     * success.
     */
    fun unBd(type: Int) {
        mView?.showLoading()
        requestData(
            ApiLoginModel.getInstance().unBd(type),
            object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == Constants.SUCCESS) {
                        ToastUtil.showToast(data.msg)
                        when (type) {
                            1 -> {
                                mView?.weixin = 0
                            }
                            2 -> {
                                mView?.qq = 0
                            }
                            3 -> {
                                mView?.weibo = 0
                            }
                        }
                        mView?.bdState()
                    }
                }
            }
        )
    }

    fun logout() {
        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().logout(),
            object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == Constants.SUCCESS) {
                        ToastUtil.showToast(data.msg)
                        // IntoUtils.logout runs only after the server reports success. A
                        // non-success status skips it.
                        IntoUtils.logout()
                    }
                }
            }
        )
    }
}
