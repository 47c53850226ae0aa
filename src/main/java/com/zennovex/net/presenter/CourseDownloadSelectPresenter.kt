/*
 * Requests play data for one VideoId with a blocking execute() on a worker thread, then passes the
 * returned data with the chapter id, title and index to the view's getVidAuth.
 */
package com.zennovex.net.presenter

import com.aliyun.svideo.common.utils.ThreadUtils
import com.zennovex.net.api.ApiModel
import com.zennovex.net.ui.CourseDownloadSelectActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.SuccinctProgress

class CourseDownloadSelectPresenter:BasePresenter<CourseDownloadSelectActivity>(){
    fun play(VideoId: String,zhangjieId: String?,title: String?,index:Int) {
        mView?.showLoading()
        ThreadUtils.runOnSubThread {
            // A network failure gives null rather than throwing on this worker thread.
            val play = runCatching { ApiModel.getInstance().play1(
                VideoId
            ).execute() }.getOrNull()
            // The progress dialog is dismissed before any check, whether the call succeeded,
            // failed or came back with no body.
            SuccinctProgress.dismiss()
            if (play?.body() != null) {
                if (play.body()!!.status==Constants.SUCCESS) {
                    // This callback runs on the worker thread, not the main thread; zhangjieId,
                    // title and index pass through unchanged.
                    mView?.getVidAuth(
                        play.body()?.data!!, zhangjieId,
                        title,index
                    )
                }
            }
        }
    }

}
