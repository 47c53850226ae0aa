/*
 * Extends BaseBean with one optional DataBean carrying two strings, code_price and invoice_id,
 * both empty until set.
 */
package com.jallerex.yunlibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

class InfoBean : BaseBean(), Serializable {

    var data: DataBean? = null


    class DataBean : Serializable {

        var code_price: String = ""

        var invoice_id: String = ""
    }

}
