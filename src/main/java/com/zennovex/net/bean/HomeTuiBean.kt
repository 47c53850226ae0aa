/*
 * Response model extending BaseBean whose optional data holds one banner list and two course
 * lists, both course lists reusing CourseBean.DataBean.
 */
package com.zennovex.net.bean

import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.bean.BannerBean
import java.io.Serializable

//轮播图+推荐课程列表
class HomeTuiBean : BaseBean(), Serializable {

    var data: DataBean? = null

    class DataBean : Serializable {

        /**
         * Each list starts empty when its key is absent.
         */
        var banner_list: List<BannerBean.DataBean> = mutableListOf()
        var rz_list: List<CourseBean.DataBean> = mutableListOf()
        var rm_list: List<CourseBean.DataBean> = mutableListOf()
    }
}
