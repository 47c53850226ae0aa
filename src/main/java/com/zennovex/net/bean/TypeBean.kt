/*
 * Holds category responses, either as one data entry or as a datas list of id and name pairs.
 */
package com.zennovex.net.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

class TypeBean : BaseBean(), Serializable {
    var data: DataBean? = null
    var datas: List<DataBean>? = null

    class DataBean : Serializable {
        var cate_id=""
        var cate_name=""
    }
}
