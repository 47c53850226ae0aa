/*
 * Response model whose entries carry only a title, either as a single data or as a datas list.
 */
package com.zennovex.net.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

//热门点播
class SearchHotBean : BaseBean(), Serializable {

    var data: DataBean? = null
    var datas: List<DataBean>? = null

    class DataBean : Serializable {
        var title: String = ""//标题 ,
    }
}
