/*
 * Carries a message count, an activity flag where 1 means lit, and banner items under data.
 */
package com.zennovex.net.bean

import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.bean.BannerBean
import java.io.Serializable

class HomeBean : BaseBean() ,Serializable{
    var data: DataBean? = null

    /**
     * Nullable counts default to 0, and banner_list starts empty.
     */
    class DataBean : Serializable{
        /** 消息数量  */
        var sysmessage_num: Int? = 0

        /** 是否点亮,1是，其他否  */
        var is_huodong: Int? = 0

        /** 轮播图列表  */
        var banner_list: List<BannerBean.DataBean> = ArrayList()
    }
}
