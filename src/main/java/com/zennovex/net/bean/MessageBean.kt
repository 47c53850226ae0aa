/*
 * Response model for messages, where data holds one entry and datas holds a mutable ArrayList of
 * entries.
 */
package com.zennovex.net.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

//站内消息列表+未读消息数
class MessageBean : BaseBean(), Serializable {

    var data: DataBean? = null
    var datas: ArrayList<DataBean>? = null

    class DataBean : Serializable {
        var rec_id: String = ""
        var title: String = ""
        var category: Int? = 0  //消息的类型 1系统消息 -2余额消息 -3积分消息 -4优惠券 -5订单
        var type: Int? = 0  //类型
        /**
         * Unlike the other text fields, send_time and url are nullable.
         */
        var send_time: String? = ""
        var status: Int? = 0 //0未读 1已读
        var url: String? = ""
    }
}
