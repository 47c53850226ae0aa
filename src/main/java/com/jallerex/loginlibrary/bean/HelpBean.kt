/*
 * Models a help response two ways: data groups a category list with a hot-question list, while
 * datas holds title/url items directly; both lists inside data start out as empty lists rather
 * than null.
 */
package com.jallerex.loginlibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable
import java.util.ArrayList

class HelpBean : BaseBean(), Serializable {
    var data: DataBean? = null
    var datas: ArrayList<DataBean.DataBean_2>? = null

    class DataBean : Serializable {
        var cat_list: List<TypeBean>? = ArrayList()
        var hot_wenti_list: List<DataBean_2>? = ArrayList()

        class TypeBean : Serializable {
            var cat_id: String = ""
            var cat_name: String = ""
        }

        class DataBean_2 : Serializable {
            var title: String = ""
            var url: String = ""
        }
    }
}
