/*
 * Loads pages of course entries from the myCollect endpoint for MyCollectActivity. It also sends
 * courseCollect for a single kecheng_id. Both calls show loading first and act only on a
 * Constants.SUCCESS status.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.ui.MyCollectActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

public class MyCollectPresenter : BasePresenter<MyCollectActivity>() {

    fun myCollect(page: Int) {
        mView?.showLoading()
        requestData(
            ApiModel.getInstance().myCollect(page),
            object : Callback<CourseBean>() {
                override fun onSuceess(data: CourseBean) {
                    if (data.status == Constants.SUCCESS) {
                        mView?.getSuccess(data.datas!!)
                    }
                }

            })
    }

    /**
     * pos is never sent to the server. It is only handed back to delSuccess after the server
     * message is toasted, so the caller must pass the item's current list position; pos 3 yields
     * delSuccess(3).
     */
    fun courseCollect(pos: Int, kecheng_id: String) {
        mView?.showLoading()
        requestData(
            ApiModel.getInstance().courseCollect(kecheng_id),
            object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == Constants.SUCCESS) {
                        ToastUtil.showToast(data.msg)
                        mView?.delSuccess(pos)
                    }
                }

            })
    }

}
