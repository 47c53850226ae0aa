/*
 * Extends BaseBean with an optional single DataBean and an optional list, each pairing a cateId
 * with a cateName.
 */
package com.jallerex.yunlibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

class CateBean : BaseBean(), Serializable {

    var data: DataBean? = null

    var datas: List<DataBean>? = null

    class DataBean : Serializable {

        var cateId: String = ""

        var cateName: String = ""
    }
}
