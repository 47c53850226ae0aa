/*
 * Holds comment data on top of BaseBean: one comment in data or a list in datas, each DataBean
 * carrying the comment text, like state, replies as ReplyBean.DataBean items and course or
 * live-stream details.
 */
package com.zennovex.net.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class CommentBean : BaseBean(), Serializable {
    /**
     * Single comment; null until assigned.
     */
    var data: DataBean? = null
    /**
     * List form; null until assigned, unlike replylist, which starts as an empty list.
     */
    var datas:List<DataBean>? = null

    /**
     * Nullable Int flags default to 0 and strings to empty, so unset fields read as not liked,
     * zero likes and blank text.
     */
    class DataBean : Serializable {
        /** 评论id  */
        var comment_id = ""

        /** 赞数量  */
        var zan_num:Int? = 0

        /** 是否已点赞0未点赞1已点赞  */
        var is_like:Int? = 0

        /** 内容  */
        var content = ""

        /** 评论时间  */
        var add_time = ""

        /** 用户id  */
        var user_id = ""

        /** 昵称  */
        var nickname = ""

        /** 头像  */
        var head_pic = ""

        /** 回复数量  */
        var reply_num = ""

        /** 回复内容列表  */
        var replylist: ArrayList<ReplyBean.DataBean> = ArrayList()

        /** 课程id  */
        var kecheng_id = ""

        /** 课程类型  */
        var kecheng_type:Int? = 0

        /** 直播类型 0点播 1直播  */
        var zhibo_type:Int? = 0

        /** 0，直播中1直播  */
        var is_huifang:Int? = 0

        /** 【直播】回放图片  */
        var img = ""

        /** 【直播】回放标题  */
        var title = ""

    }


}
