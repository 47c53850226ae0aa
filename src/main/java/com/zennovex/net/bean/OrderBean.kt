package com.zennovex.net.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

//订单列表
class OrderBean : BaseBean(), Serializable {
    var data: DataBean? = null
    var datas: List<DataBean>? = null

    class DataBean : Serializable {
        var order_id: String = ""//订单表ID
        var order_sn: String = ""//订单编号
        /**
         * A Double, while the discount fields below are strings, so mixing them in sums needs
         * parsing.
         */
        var total_amount: Double? = 0.0
        var invoice_id: String = ""//申请发票的ID
        var coupon_price: String = ""//优惠券优惠金额
        var code: String = ""//	兑换码
        var code_price: String = ""//兑换码优惠价格
        var integral: String = ""//使用的积分数
        var integral_money: String = ""//积分优惠价格
        var add_time: String = ""
        var pay_name: String = ""
        var guoqitime: Long? = 0L //期限
        /**
         * Despite its name, this flag decides whether an invoice may still be issued, judged
         * against guoqitime.
         */
        var is_guoqi: Int? = 0//是否可以开发票 秒数，如果订单创建时间之上大于期限则不可以开
        var order_status: Int? = 0 //状态\r\n0累计中\r\n1有效\r\n2已失效\r\n3退课申请审核中\r\n4已申请退课
        /**
         * 0 means a gifted course, not unpaid, so do not treat 0 as a missing status.
         */
        var status: Int? = 0   //1待支付 2已支付 3待退课 4已退课   0课程赠送 550老师查询
        var pay_time: String? = "" //开课时间
        var tui_time: String? = "" //退课时间
        /**
         * 2 means in progress, so only 0 should allow a new invoice request.
         */
        var is_invoice: Int? = 0 //是否开发票1已开具过2申请中0未开
        var kecheng_list: List<CourseBean.DataBean> = mutableListOf()
    }
}
