/*
 * Sends offline viewing progress for a course chapter to the server; the reply is only logged, and
 * the view is never called.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.ui.CourseDownloadXqActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.utils.Constants

class CourseDownloadXqPresenter:BasePresenter<CourseDownloadXqActivity>() {

    fun courseDownloadWatch(
    kecheng_id:String,
    videoId:String,
   look_time:String,
    type:Int,
    stay_time:Long,
    zhangjie_id:String
    ) {
        requestData(
            ApiModel.getInstance().courseDownloadWatch(
                kecheng_id,
                videoId,
                look_time,
                type,
                stay_time,
                zhangjie_id
            ), object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    // This log line runs for every reply, success or not, and shows the look_time
                    // that was sent.
                    LogUtil.e("上传离线视频时间 $look_time")
                    if (data.status==Constants.SUCCESS){

                    }
                }
            }
        )
    }

}
