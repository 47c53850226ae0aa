/*
 * Response model whose data pairs a title with a course list that reuses CourseBean.DataBean and
 * starts empty.
 */
package com.zennovex.net.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

//我的直播
class LiveBean : BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        var title: String = ""//直播标题
        var kecheng_list: List<CourseBean.DataBean> = mutableListOf()
    }
}
