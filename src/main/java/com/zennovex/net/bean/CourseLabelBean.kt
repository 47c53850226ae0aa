/*
 * Carries course labels under data, split into position and field groups of id and label pairs.
 */
package com.zennovex.net.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

/**
 * 课程标签
 */
class CourseLabelBean : BaseBean(),Serializable {
    var data:DataBean? =null

    /**
     * Both lists start empty rather than null.
     */
    class DataBean:Serializable{
        var positionLabel:List<LabelBean> = ArrayList()
        var fieldLabel:List<LabelBean> = ArrayList()
    }

    class LabelBean:Serializable{
        var label_id = ""
        var label = ""
    }
}
