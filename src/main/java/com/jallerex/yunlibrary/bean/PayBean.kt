/*
 * Extends BaseBean with a single or listed DataBean, each holding an order_id and a nested
 * DataBean_2 of string fields.
 */
package com.jallerex.yunlibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

class PayBean : BaseBean(), Serializable {

    var data: DataBean? = null
    var datas: List<DataBean>? = null

    class DataBean : Serializable {

        var order_id: String = ""

        var data: DataBean_2? = null


        /**
         * Must itself be Serializable because DataBean holds it; Java serialization of the outer
         * object would fail otherwise. Each field starts empty, not null.
         */
        class DataBean_2 : Serializable {

            var data: String = ""
            var appid: String = ""

            var noncestr: String = ""

            var packagestr: String = ""

            var partnerid: String = ""

            var prepayid: String = ""

            var timestamp: String = ""

            var sign: String = ""
        }

    }

}
