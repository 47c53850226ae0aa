package com.zennovex.net.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

/**
 * Response bean that carries either a single record in data or a list in datas. Both are nullable,
 * so callers must check whichever one the endpoint fills.
 */
class StudyRecordBean : BaseBean(), Serializable {
    var data: DataBean? = null
    var datas: List<DataBean>? = null

    class DataBean : Serializable {
        var log_id=""//日志id
        var kecheng_id=""//课程id
        var zhangjie_id=""//章节id
        var img=""//从属课程头像
        var title=""//课程名称
        var mulu_id=""//目录id
        /**
         * Nullable with a default of 1, so a record is free unless the response says otherwise.
         */
        var is_free:Int?=1//是否免费 1=免费 0=收费
        var VideoId=""//阿里云视频id
        var video_url=""//免费时的视频地址
        var studypercentage:Int?=0//学习百分比
        var Duration:Long?=0L//课程长度
        var look_time:Long?=0L//观看的学习进度
        var isSelect:Int?=0//课程选择
        var zhibo_type:Int?=0//是否为直播
        var is_huifang:Int?=0//是否进行回放
    }
}
