/*
 * Response model for replay entries whose string fields each start empty, where data holds one
 * entry and datas holds a list.
 */
package com.zennovex.net.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

//直播回放列表
class ReplyBean : BaseBean(), Serializable {

    var data: DataBean? = null
    var datas: List<DataBean>? = null

    class DataBean : Serializable {
        var reply_id: String = ""//ID
        var content: String = ""//回放标题 ,
        var nickname: String = ""//用户昵称
        var head_pic: String = ""//用户头像
        var user_id: String = ""//用户id
        var reply_time: String = ""//回放日期
    }
}
