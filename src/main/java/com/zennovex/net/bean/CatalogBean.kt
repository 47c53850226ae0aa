package com.zennovex.net.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * <p>
 * 课程目录实体类
 * </p>
 */
class CatalogBean : Serializable {
    /** 课程目录主题id  */
    var mulu_id = ""

    /** 目录主题名称  */
    var title = ""

    /** 章节集合  */
    var zhangjie_list: List<ChapterBean> = ArrayList()

    /**
     * Nested bean kept Serializable because the enclosing CatalogBean is; a non-serializable
     * element in zhangjie_list would make serializing the whole catalog fail.
     */
    class ChapterBean : Serializable {
        /** 播放的节集合位置  */
        var index = 0

        /** 播放的时间  */
        var look_time = 0

        /** 章节id  */
        var zhangjie_id = ""

        /** 名称  */
        var title = ""

        /** 是否免费 1免费（0不免费）  */
        var is_free:Int? = 0

        /** VID  */
        @SerializedName("VideoId") var videoId = ""

        /** 视频连接  */
        var video_url = ""

        /** 课程时长  */
        @SerializedName("Duration") var duration = ""

        /** 试看时间  */
        var try_time:Int? = 0

        /** 学习百分比  */
        var studypercentage:Int? = 0


    }
}
