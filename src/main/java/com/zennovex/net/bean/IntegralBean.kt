/*
 * Response model for points, where data carries a points total plus a list of log entries, and
 * datas holds the same DataBean shape as a list.
 */
package com.zennovex.net.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

//积分列表
class IntegralBean : BaseBean(), Serializable {

    var data: DataBean? = null
    var datas: List<DataBean>? = null

    class DataBean : Serializable {
        var pay_points: String = ""//积分
        var integral_list: List<DataBean_2> = mutableListOf()

        class DataBean_2 : Serializable {
            var log_id: String = ""
            var pay_points: String = ""//积分
            var add_time: String = ""//添加时间
            var order_sn: String = ""//订单号
            // Nullable Int that keeps 1 when the key is missing.
            var type: Int? = 1//0减1加
            var desc: String = ""
        }
    }
}
