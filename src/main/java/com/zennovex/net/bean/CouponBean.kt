package com.zennovex.net.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

/**
 * Same single-or-list wrapper as the other beans: data for one coupon, datas for many.
 */
class CouponBean : BaseBean(), Serializable {
    var data: DataBean? = null
    var datas:List<DataBean>? = null

    /**
     * select and isUnfold hold list selection and expand state, defaulting to false for each
     * coupon.
     */
    class DataBean : Serializable {
        /** id  */
        var coup_id = ""

        /** 分类id  */
        var cl_id = ""

        /** 优惠卷类型  */
        var coupon_type:Int? = 1

        /** 优惠卷名称  */
        var name = ""

        /** 优惠卷金额  */
        var money = ""

        /** 使用开始时间  */
        var use_start_time = ""

        /** 使用结束时间  */
        var use_end_time = ""

        /** 描述  */
        var desc = ""

        /** 使用状态 0未使用 1已使用 2已过期  */
        var status:Int? = 0

        /** 优惠卷按钮状态 0领取  1去使用  */
        var is_ling:Int? = 0

        /** 选中状态  */
        var select:Boolean? = false

        /** 课程列表  */
        var kecheng_list:List<CourseBean.DataBean> = ArrayList()

        /** 展开隐藏  */
        var isUnfold:Boolean? = false

    }
}
