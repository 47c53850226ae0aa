/*
 * Pages through the user's messages and deletes single ones for MyMessageActivity. Both calls go
 * through requestData and are acted on only for a Constants.SUCCESS status.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.MessageBean
import com.zennovex.net.ui.MyMessageActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class MyMessagePresenter : BasePresenter<MyMessageActivity>() {
    /**
     * p goes straight to ApiModel.message as the page, and the datas list from the response goes
     * to getSuccess.
     */
    fun message(p: Int) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().message(p), object : Callback<MessageBean>() {
            override fun onSuceess(data: MessageBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getSuccess(data.datas!!)
                }
            }
        })
    }

    /**
     * pos is never sent to the server; it is handed back to delSuccess so the view can drop the
     * row at that position once the delete succeeds.
     */
    fun messageDelete(pos: Int, rec_id: String) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().messageDelete(rec_id), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.msg)
                    mView?.delSuccess(pos)
                }
            }
        })
    }
}
