/*
 * Holds a category page response whose entry pairs a course list with a banner list; both start as
 * empty lists rather than null.
 */
package com.zennovex.net.bean

import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.bean.BannerBean

import java.io.Serializable

class TypeCourseBean : BaseBean(), Serializable {
    var data: DataBean? = null
    var datas: List<DataBean>? = null

    class DataBean : Serializable {
        var kecheng_list:List<CourseBean.DataBean> = arrayListOf()//课程列表
        var banner_list:List<BannerBean.DataBean> = arrayListOf()//轮播列表
    }
}
