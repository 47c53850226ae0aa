/*
 * Validates a course review form and submits it for MyPjAddActivity. Checks run in order: star
 * rating, blank content, then length. Each failing check shows a toast and returns before any
 * request. Only a form that passes all three reaches requestData, and a success response toasts
 * the server message, sets result 888 and finishes.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.CommentBean
import com.zennovex.net.ui.MyPjAddActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class MyPjAddPresenter : BasePresenter<MyPjAddActivity>() {
    fun pjAdd(kecheng_id: String, content: String, kecheng_rank: Float) {
        if (kecheng_rank == 0f) {
            ToastUtil.showToast("请选择评价星级")
            return
        }
        if (StringUtils.isSpace(content)) {
            ToastUtil.showToast("请输入评价内容")
            return
        }
        // length counts characters, so 9 characters are rejected and 10 pass.
        if (content.length < 10) {
            ToastUtil.showToast("内容不能小于10个字")
            return
        }
        mView?.showLoading()
        // The Float rank is sent through toString, so 4f goes out as "4.0" and 3.5f as "3.5".
        requestData(
            ApiModel.getInstance().pjAdd(kecheng_id, content, kecheng_rank.toString()),
            object : Callback<CommentBean>() {
                override fun onSuceess(data: CommentBean) {
                    if (data.status == Constants.SUCCESS) {
                        ToastUtil.showLongToast(data.msg)
                        mView?.setResult(888)
                        mView?.finish()
                    }
                }
            })
    }
}
