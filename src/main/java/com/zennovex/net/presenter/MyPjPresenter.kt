/*
 * Lists the user's reviews page by page and deletes single ones for MyPjActivity. Both actions
 * show loading and act only on a Constants.SUCCESS status.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.CommentBean
import com.zennovex.net.ui.MyPjActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class MyPjPresenter : BasePresenter<MyPjActivity>() {
    fun myPj(p: Int) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().myPj(p), object : Callback<CommentBean>() {
            override fun onSuceess(data: CommentBean) {
                if (data.status == Constants.SUCCESS) {
                    // The datas list from CommentBean goes to getSuccess; datas!! throws if a
                    // success response has none.
                    mView?.getSuccess(data.datas!!)
                }
            }
        })
    }

    /**
     * pos only travels back to delSuccess so the list can remove that row; the server receives
     * only comment_id.
     */
    fun myPjDelete(pos: Int, comment_id: String) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().myPjDelete(comment_id), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.msg)
                    mView?.delSuccess(pos)
                }
            }
        })
    }
}
