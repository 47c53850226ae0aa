package com.zennovex.net.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

//新增/修改申请发票
class InvoiceBean : BaseBean(), Serializable {

    var data: DataBean? = null
    var datas: List<DataBean>? = null

    class DataBean : Serializable {

        /*发票*/
        var invoice_id: String = ""//发票的ID
        /**
         * Kept as strings ("1" person, "2" company), so compare them as text, not as numbers.
         */
        var invoicerise: String = "1"//1个人2单位
        /**
         * "1" is electronic and "0" is paper; the default "0" picks paper.
         */
        var invoiceTypes: String = "0"//电子1纸质的0
        var rise: String = ""
        var money: String = ""

        /*增值发票*/
        //企业名称需要自填
        var Unifiedsocialcreditcode: String = ""//统一社会信用代码 ,
        var depositBank: String = ""//开户银行 ,
        var bankNumber: String = ""//银行账号 ,
        var registeredAddress: String = ""//注册地址 ,
        var registeredTelephone: String = ""//注册电话 ,
        var personName: String = ""//收票人姓名 ,
        var phone: String = ""//收票人电话 ,
        var citys: String = ""//收票人地址省市区
        var address: String = ""//地址 ,

        var order_id: String = "" //订单id ,
        var order_sn: String = "" //订单sn ,
        var invoice_time: String = "" //订单时间 ,
        var add_time: String = "" //订单开票申请时间 ,
        var pay_name: String = "" //订单付款方式 ,
        var total_amount: String = "" //订单金额 ,
        /**
         * 1 means approved and 0 means rejected; the default 0 reads as rejected until the server
         * sets it.
         */
        var status: Int? = 0 //状态1通过0拒绝
    }
}
