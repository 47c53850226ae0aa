/*
 * Extends BaseBean with one optional DataBean and an optional list of them, reached through
 * explicit getters and setters over private fields; every type here is Serializable so the whole
 * object can be serialized together.
 */
package com.jallerex.yunlibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

class BannerBean : BaseBean(), Serializable {


    private var data: DataBean? = null

    private var datas: List<DataBean>? = null

    fun getData(): DataBean? {
        return data
    }

    fun setData(data: DataBean?) {
        this.data = data
    }

    fun getDatas(): List<DataBean>? {
        return datas
    }

    fun setDatas(datas: List<DataBean>?) {
        this.datas = datas
    }


    class DataBean : Serializable {

        var banner_img: String = ""
        /**
         * types is a nullable Int, unlike the other fields, so a reader must handle null even
         * though it starts at 0.
         */
        var types: Int? = 0

        var url: String = ""

        var kecheng_id: String = ""
        var kecheng_type: String = ""

        var zhibo_type: String = ""
        var is_huifang = ""

    }
}
