/*
 * Response model for study progress with counts as nullable Ints, c_bili as a String, and a list
 * that reuses StudyRecordBean.DataBean.
 */
package com.zennovex.net.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

//学习中心
/*学习占比*/
class StudyBean : BaseBean(), Serializable {

    var data: DataBean? = null
    var datas: List<DataBean>? = null

    class DataBean : Serializable {

        var sysmessage_num: Int? = 0 //消息数量
        var user_study_num: Int? = 0 //已学
        var c_bili: String = ""//总数
        var study_list: List<StudyRecordBean.DataBean> = mutableListOf()
    }
}
