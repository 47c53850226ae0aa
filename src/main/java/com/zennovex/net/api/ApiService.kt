/*
 * Declares the Retrofit endpoints for courses, coupons, orders, invoices, comments, cart,
 * messages, study records and scan login, each mapping a relative path to a request and a response
 * bean. Every call is a GET except indexPoster, a POST with no body. Parameterised calls take a
 * HashMap<String, Any> through @QueryMap, so each entry is sent as a URL query parameter built by
 * wrappers such as TestApiModel. Most methods return rx.Observable, courseDownloadWatch2 an
 * io.reactivex ObservableSource and play1 a plain Call, so the building Retrofit instance needs
 * adapters for both Rx styles.
 */
package com.zennovex.net.api

import com.zennovex.net.bean.CommentBean
import com.zennovex.net.bean.CouponBean
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.bean.CourseLabelBean
import com.zennovex.net.bean.HomeBean
import com.zennovex.net.bean.HomeTuiBean
import com.zennovex.net.bean.IntegralBean
import com.zennovex.net.bean.InvoiceBean
import com.zennovex.net.bean.LiveBean
import com.zennovex.net.bean.MessageBean
import com.zennovex.net.bean.OrderBean
import com.zennovex.net.bean.OrderSumbitBean
import com.zennovex.net.bean.PlayBean
import com.zennovex.net.bean.ReplyBean
import com.zennovex.net.bean.SearchHotBean
import com.zennovex.net.bean.StudyBean
import com.zennovex.net.bean.StudyRecordBean
import com.zennovex.net.bean.TeacherBean
import com.zennovex.net.bean.TypeBean
import com.zennovex.net.bean.TypeCourseBean
import com.jallerex.loginlibrary.bean.IndexPosterBean
import com.jallerex.loginlibrary.bean.UpdateBean
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.bean.InfoBean
import com.jallerex.yunlibrary.bean.PayBean

import io.reactivex.ObservableSource

import java.util.HashMap

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

import rx.Observable

/**
 * Paths have no leading slash, so Retrofit resolves each one against the base URL's path instead
 * of replacing it, and Retrofit requires that base URL to end with a slash.
 */
interface ApiService {
    @GET
    fun getApp(@Url url: String): Observable<BaseBean>

    /**
     * 升级
     */
    @GET("api/Upapp/newcheck")
    fun update(): Observable<UpdateBean>

    /**
     * app首页
     */
    @Headers("max-stale: 2419200")
    @GET("api/Index/home")
    fun home(): Observable<HomeBean>

    /**
     * Sends a literal header named max-stale with value 2419200, as home, homeCourseLb and
     * courseLb do; nothing in this interface reads it, so any caching effect depends on whatever
     * handles that header downstream.
     */
    @Headers("max-stale: 2419200")
    @GET("api/Index/home_list")
    fun homeTui(): Observable<HomeTuiBean>

    //index/index_tech
    @Headers("max-stale: 2419200")
    @GET("api/Index/index_tech")
    fun homeCourseLb(@QueryMap map: HashMap<String, Any>): Observable<CourseBean>

    /**
     * Takes no parameters and parses into CouponBean, the same type used by myCoupon and
     * courseCoupon, so all three share one parser.
     */
    @GET("api/Index/coupon_list")
    fun getCouponLb(): Observable<CouponBean>

    /**
     * TestApiModel.getCoupon passes the id under the key coup_id, so an id of 7 requests
     * api/Index/receive_coupon?coup_id=7.
     */
    @GET("api/Index/receive_coupon")
    fun getCoupon(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    /**
     * Expects the keys type and p, both Ints from TestApiModel.myCoupon; for type 1 and page 2 the
     * query carries type=1 and p=2.
     */
    @GET("api/UserCoupon/user_coupon_list")
    fun myCoupon(@QueryMap map: HashMap<String, Any>): Observable<CouponBean>

    /**
     * The map carries cl_id rather than the coup_id key that getCoupon sends, so the two wrappers
     * are not interchangeable.
     */
    @GET("api/UserCoupon/del_coupon")
    fun couponDelete(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    //发票查询
    @GET("api/Kecheng/look_invoice")
    fun invoiceInfo(@QueryMap map: HashMap<String, Any>): Observable<InvoiceBean>

    //确认下单页面信息
    @GET("api/Kecheng/confirm_order")
    fun orderSubmitShow(@QueryMap map: HashMap<String, Any>): Observable<OrderSumbitBean>


    //发票创建
    @GET("api/Kecheng/add_invoice")
    fun invoiceAdd(@QueryMap map: HashMap<String, Any>): Observable<InfoBean>

    //获取当前课程可用的优惠券
    @GET("api/Kecheng/select_coupon_list")
    fun courseCoupon(@QueryMap map: HashMap<String, Any>): Observable<CouponBean>


    //免费订单下单
    @GET("api/Kecheng/submit_order2")
    fun orderZeroSubmit(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    //课程激活码 兑换
    @GET("api/Kecheng/check_code")
    fun rechangeCode(@QueryMap map: HashMap<String, Any>): Observable<InfoBean>

    //分类课程列表
    @GET("api/Kecheng/kecheng_list")
    fun typeCourse(@QueryMap map: HashMap<String, Any>): Observable<TypeCourseBean>

    //我的收藏列表
    @GET("api/UserCollect/collect_list")
    fun myCollect(@QueryMap map: HashMap<String, Any>): Observable<CourseBean>

    //我的发票列表
    @GET("api/Invoice/invoice_list")
    fun myInvoice(@QueryMap map: HashMap<String, Any>): Observable<InvoiceBean>

    //课程详情
    @GET("api/Kecheng/kecheng_detail_new")
    fun courseXq(@QueryMap map: HashMap<String, Any>): Observable<CourseBean>

    //我的发票详情 invoice_detail
    @GET("api/Invoice/invoice_detail")
    fun myInvoiceXq(@QueryMap map: HashMap<String, Any>): Observable<InvoiceBean>


    //我的评论
    @GET("api/UserComment/comment_list")
    fun myPj(@QueryMap map: HashMap<String, Any>): Observable<CommentBean>

    // del_comment 删除评论
    @GET("api/UserComment/del_comment")
    fun myPjDelete(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    // reply_list 回复的评论
    @GET("api/UserComment/reply_list")
    fun myPjReply(@QueryMap map: HashMap<String, Any>): Observable<CommentBean>

    // comment_like 点赞
    @GET("api/Kecheng/comment_like")
    fun pjZan(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    //发表回复
    @GET("api/Kecheng/add_comment")
    fun pjReplyAdd(@QueryMap map: HashMap<String, Any>): Observable<ReplyBean>

    // del_reply 删除回复
    @GET("api/Kecheng/del_reply")
    fun pjReplyDelete(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    //发表评论
    @GET("api/Kecheng/add_comment")
    fun pjAdd(@QueryMap map: HashMap<String, Any>): Observable<CommentBean>

    //学习首页
    @GET("api/Study/index")
    fun study(): Observable<StudyBean>

    //老师详情
    @GET("api/Teacher/teacher_info")
    fun teacherXq(@QueryMap map: HashMap<String, Any>): Observable<TeacherBean>

    //直播列表
    @GET("api/Index/zhibo_kecheng_list")
    fun liveLb(): Observable<LiveBean>

    //全部直播课程
    @GET("api/Index/whole_zhibo_kecheng_list")
    fun liveAll(@QueryMap map: HashMap<String, Any>): Observable<CourseBean>

    //直播回放
    @GET("api/Index/zhibo_huifang_list")
    fun livePlayBack(@QueryMap map: HashMap<String, Any>): Observable<CourseBean>

    /**
     * Shares the kecheng_list name with typeCourse but sits under api/Index and parses into
     * CourseBean instead of TypeCourseBean, so the two endpoints are not interchangeable; it also
     * carries the max-stale header.
     */
    @Headers("max-stale: 2419200")
    @GET("api/Index/kecheng_list")
    fun courseLb(@QueryMap map: HashMap<String, Any>): Observable<CourseBean>


    //分类
    @GET("api/Kecheng/cate_list")
    fun type(): Observable<TypeBean>

    //课程详情评论列表
    @GET("api/Kecheng/comment_list")
    fun courseXqPj(@QueryMap map: HashMap<String, Any>): Observable<CommentBean>

    //课程详情学习记录
    @GET("api/Kecheng/add_kecheng_logs")
    fun courseXqSutdy(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    //离线课程观看记录
    @GET("api/Kecheng/addlixiankechenglogs")
    fun courseDownloadWatch(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    /**
     * Hits the same offline-watch endpoint as courseDownloadWatch but is typed as the RxJava 2
     * ObservableSource instead of rx.Observable, so it can be returned from RxJava 2 operators
     * such as flatMap; the two methods belong to different Rx libraries and do not mix without
     * conversion.
     */
    @GET("api/Kecheng/addlixiankechenglogs")
    fun courseDownloadWatch2(@QueryMap map: HashMap<String, Any>): ObservableSource<BaseBean>

    //课程标签
    @GET("api/Index/get_kecheng_label")
    fun getKechengLabel(): Observable<CourseLabelBean>

    //订单相关
        //订单详情
        @GET("api/UserKecheng/order_detail")
        fun orderXq(@QueryMap map: HashMap<String, Any>): Observable<OrderBean>
        //订单列表
        @GET("api/UserKecheng/kecheng_order_list")
        fun orderLb(@QueryMap map: HashMap<String, Any>): Observable<OrderBean>
        //删除
        @GET("api/UserKecheng/del_order")
        fun orderDelete(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>
        //取消
        @GET("api/UserKecheng/cancel_order")
        fun orderCancel(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>
        //确认下单
        @GET("api/Kecheng/submit_order")
        fun  orderSubmit(@QueryMap map: HashMap<String, Any>): Observable<PayBean>

    //消息
    @GET("api/Message/message_list")
    fun message(@QueryMap map: HashMap<String, Any>): Observable<MessageBean>

    //消息删除
    @GET("api/Message/del_message")
    fun messageDelete(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    //播放凭证
    @GET("api/GetVideoPlayAuth/get_PlayAuth")
    fun play(@QueryMap map: HashMap<String, Any>): Observable<PlayBean>

    /**
     * Same play-auth endpoint as play, but returning Retrofit's own Call, which needs no adapter
     * and sends nothing until the caller runs execute(), blocking the calling thread, or
     * enqueue(), which reports back through a callback.
     */
    @GET("api/GetVideoPlayAuth/get_PlayAuth")
    fun play1(@QueryMap map: HashMap<String, Any>): Call<PlayBean>

    //发票删除
    @GET("api/Invoice/del_invoice")
    fun myInvoiceDel(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    //购物车列表
    @GET("api/Cart/index")
    fun cartLb(): Observable<CourseBean>

    //购物车状态
    @GET("api/Cart/update_cart")
    fun cartState(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    //购物车加入
    @GET("api/Cart/add_cart")
    fun cartAdd(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    //购物车删除
    @GET("api/Cart/del_cart")
    fun cartDelete(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    //我的积分
    @GET("api/Integral/integral_list")
    fun myIntegral(@QueryMap map: HashMap<String, Any>): Observable<IntegralBean>

    //扫码登录
    @GET("api/Login/scancode")
    fun scanLogin(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    //扫码
    @GET("api/Login/scancode1")
    fun scanCode(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    //取消扫码登录
    @GET("api/Login/scancancel")
    fun scanLoginCancel(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    //搜索
    @GET("api/Search/search_list")
    fun search(@QueryMap map: HashMap<String, Any>): Observable<CourseBean>

    //热门搜索
    @GET("api/Search/hot_search")
    fun searchHot(): Observable<SearchHotBean>

    //学习记录
    @GET("api/Study/study_lists")
    fun studyRecord(@QueryMap map: HashMap<String, Any>): Observable<StudyRecordBean>

    //删除学习记录
    @GET("api/Study/del_study")
    fun studyRecordDelete(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>

    //广告图
    @POST("api/index/index_poster")
    fun indexPoster(): Observable<IndexPosterBean>

    //收藏
    @GET("api/Kecheng/collect_kecheng")
    fun courseCollect(@QueryMap map: HashMap<String, Any>): Observable<BaseBean>
}
