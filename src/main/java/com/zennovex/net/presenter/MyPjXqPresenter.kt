/*
 * Backs the review detail screen: it loads replies to one comment page by page and can delete that
 * comment, closing the screen with result 888 on success.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.CommentBean
import com.zennovex.net.ui.MyPjXqActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class MyPjXqPresenter : BasePresenter<MyPjXqActivity>() {
    fun myPjReply(comment_id: String, p: Int) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().myPjReply(comment_id, p), object : Callback<CommentBean>() {
            override fun onSuceess(data: CommentBean) {
                if (data.status == Constants.SUCCESS) {
                    // Here the single data object goes to getSuccess, not the datas list that
                    // MyPjPresenter uses.
                    mView?.getSuccess(data.data!!)
                }
            }
        })
    }

    /**
     * This uses the same myPjDelete endpoint as MyPjPresenter, but success ends the activity
     * instead of removing a row.
     */
    fun myPjDelete(comment_id: String) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().myPjDelete(comment_id), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.msg)
                    mView?.setResult(888)
                    mView?.finish()
                }
            }
        })
    }
}
