/*
 * Response model for order submission, where data carries the order total, the points balance, a
 * points ratio, a coupon flag and the courses being ordered.
 */
package com.zennovex.net.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class OrderSumbitBean : BaseBean(), Serializable {
    var data: DataBean? = null
    var datas: List<DataBean>? = null
    class DataBean : Serializable {
        var total_amount: Double? = 0.0
        var is_yhq: Int? = 0 //是否有优惠券1有 2没有
        var pay_points: Int? = 0  //用户拥有的积分
        var jifen_bili: Double? = 0.0  //积分与人民币的比例
        /**
         * This is the only nullable String field here.
         */
        var invoice_id: String? = ""    //申请发票的ID
        var kecheng_list: List<CourseBean.DataBean> = mutableListOf()
    }
}
