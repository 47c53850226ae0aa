package com.zennovex.net.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

/**
 * <p>
 * 课程
 * </p>
 */
class CourseBean:BaseBean(),Serializable{
    /**
     * Holds one course when the response has a single object; datas holds a list, and either may
     * be null.
     */
    var data:DataBean? = null
    var datas:List<DataBean>? = null

    /**
     * Prices and counts such as price and order_num are kept as strings, so any arithmetic on them
     * must parse first and handle an empty value.
     */
    class DataBean:Serializable{
        /** 推荐 1周排名2月排名3周春4月回5月份6周冬7月计8周秋9月收10周夏11月夏12月春  */
        var is_tuijian:Int = 0

        /** 课程id用于获取课程详情  */
        var kecheng_id = ""

        /** 课程名  */
        var title = ""

        /** 图片  */
        var img = ""

        /** 现价  */
        var price = ""

        /** 原价  */
        var prices = ""

        /** 开课时间  */
        var start_time = ""

        /** 结束时间  */
        var end_time = ""

        /** 学员数  */
        var order_num = ""

        /** 销量  */
        var sales_num = ""

        /** 讲师id  */
        var teacher_id = ""

        /** 讲师姓名  */
        var teacher_name = ""

        /** 讲师图片  */
        var teacher_img = ""

        /** 讲师介绍  */
        var teacher_desc = ""

        /** 好评率  */
        var hpl = ""

        /** 是否收藏，0未收藏 1收藏  */
        var is_collect:Int? = 0

        /** 是否购买，0未购买 1购买  */
        var is_order:Int? = 0

        /** 是否免费 1免费0不免费  */
        var is_free:Int? = 0

        /** 课程数量  */
        var order_kecheng_num:Int? = 0

        /** 直播or回放 0点播 1直播（没有值时是直播）  */
        var kecheng_type:Int? = 0

        /** 直播类型 0点播 1直播  */
        var zhibo_type:Int? = 0

        /** 0，直播中1直播  */
        var is_huifang:Int? = 0

        /** 直播时间  */
        var zhibo_time = ""

        /** 【直播】回放内容  */
        var content = ""

        /** 【直播】回放url  */
        var url = ""

        /** 目录数量  */
        var mulu_num:Int? = 0

        /** 章节数量  */
        var zhangjie_num:Int? = 0

        /** 课程数量  */
        var kecheng_num:Int? = 0

        /** 评论数量  */
        var comment_num:Int? =0

        /** 购物车|优惠券列表-商品数量  */
        var cart_num:Int? = 0

        /** 客服微信  */
        var kefu = ""

        /** 订单过期时间(分钟)  */
        var order_guoqi_time = ""

        /** 学习到哪一章  */
        var endplayzhangjie_id = ""

        /** 学习到哪一节  */
        var endplaymulu_id = ""

        /** 目录列表  */
        var kecheng_mulu:List<CatalogBean> = ArrayList()

        /** 选择状态  */
        var selected:Int?=0

        /** 优惠卷id  */
        var car_id = ""

        /** 申请单位  */
        var description = ""
        /** 是否显示  */
        var is_show = ""

        /**
         * Prints only the identifying and price fields; teacher, live and catalog fields are left
         * out to keep log lines short.
         */
        override fun toString(): String {
            return "DataBean(kecheng_id=$kecheng_id, title=$title, img=$img, price=$price, prices=$prices, start_time=$start_time, end_time=$end_time, order_num=$order_num, hpl=$hpl)"
        }


    }
}
