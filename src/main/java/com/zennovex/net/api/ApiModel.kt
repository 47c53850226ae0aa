/*
 * Wraps one service interface: each method copies its arguments into a fresh HashMap under fixed
 * keys, sometimes skipping or blanking values, and returns whatever the matching mService method
 * returns. Most methods return an RxJava 1 rx.Observable, but courseDownloadWatch2 returns an
 * RxJava 2 ObservableSource and play1 returns a Retrofit Call, so callers must handle those with
 * the matching library. No state is kept between calls beyond the inherited mService and the
 * single shared instance held by the companion object. getServiceClass names ApiService as the
 * interface type for BaseModel.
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
import com.jallerex.yunlibrary.base.BaseModel
import com.jallerex.yunlibrary.bean.InfoBean
import com.jallerex.yunlibrary.bean.PayBean
import io.reactivex.ObservableSource
import retrofit2.Call
import rx.Observable

/**
 * Extends BaseModel with ApiService as its type argument, so the inherited mService used below is
 * typed as ApiService. The maps are HashMap<String, Any>, which cannot hold null, and every
 * parameter is non-null, so a key is either present with a value or absent.
 */
class ApiModel : BaseModel<ApiService>() {

    companion object {
        /**
         * Created eagerly when the companion object is initialised. getInstance always returns
         * this same object, so all callers share one mService.
         */
        private val instance: ApiModel = ApiModel()
        fun getInstance() = instance
    }

    //首页
    fun home(): Observable<HomeBean> {
        return mService.home()
    }

    //首页推荐课程
    fun homeTui(): Observable<HomeTuiBean> {
        return mService.homeTui()
    }

    //课程列表
    fun courseLb(type: Int, sort_type: Int, p: Int, filterType: Int = 0, label: String = ""): Observable<CourseBean> {
        // type, sort_type and p are always sent, and at most one label key is added. With
        // filterType 1 and label "java" the map gains position_label=java, and with filterType 2
        // it gains field_label=java. With the default filterType 0, any other value, or an empty
        // label, neither key is sent.
        val map = HashMap<String, Any>()
        map["type"] = type
        map["sort_type"] = sort_type
        map["p"] = p
        if (filterType == 1 && label.isNotEmpty()) map["position_label"] = label
        else if (filterType == 2 && label.isNotEmpty()) map["field_label"] = label
        return mService.courseLb(map)
    }

    //首页课程列表
    fun homeCourseLb(type: Int, sort_type: Int, p: Int): Observable<CourseBean> {
        // Sends the same three keys as courseLb but never a label filter, and calls a different
        // service method, homeCourseLb.
        val map = HashMap<String, Any>()
        map["type"] = type
        map["sort_type"] = sort_type
        map["p"] = p
        return mService.homeCourseLb(map)
    }

    //直播列表
    fun liveLb(): Observable<LiveBean> {
        return mService.liveLb()
    }

    //全部直播
    fun liveAll(p: Int): Observable<CourseBean> {
        val map = HashMap<String, Any>()
        map["p"] = p
        return mService.liveAll(map)
    }

    //直播回放
    fun livePlayBack(time: String, p: Int): Observable<CourseBean> {
        val map = HashMap<String, Any>()
        // time is forwarded as the caller's string with no parsing or formatting, so its format
        // must already be what the service expects.
        map["time"] = time
        map["p"] = p
        return mService.livePlayBack(map)
    }

    //分类
    fun type(): Observable<TypeBean> {
        return mService.type()
    }

    //分类课程
    fun typeCourse(cate_id: String, p: Int): Observable<TypeCourseBean> {
        val map = HashMap<String, Any>()
        map["cate_id"] = cate_id
        map["p"] = p
        return mService.typeCourse(map)
    }

    //课程详情
    fun courseXq(kecheng_id: String): Observable<CourseBean> {
        val map = HashMap<String, Any>()
        map["kecheng_id"] = kecheng_id
        return mService.courseXq(map)
    }

    //学习开始课程
    fun courseXqSutdy(type: Int, kecheng_id: String, zhangjie_id: String, look_time: Long, stay_time: Long): Observable<BaseBean> {
        // look_time and stay_time go in as Long values. In courseDownloadWatch, look_time is a
        // String, so callers pass different types under the same key.
        val map = HashMap<String, Any>()
        map["type"] = type
        map["kecheng_id"] = kecheng_id
        map["zhangjie_id"] = zhangjie_id
        map["look_time"] = look_time
        map["stay_time"] = stay_time
        return mService.courseXqSutdy(map)
    }

    //课程评价列表
    fun courseXqPj(kecheng_id: String, p: Int): Observable<CommentBean> {
        val map = HashMap<String, Any>()
        map["kecheng_id"] = kecheng_id
        map["p"] = p
        return mService.courseXqPj(map)
    }

    //收藏
    fun courseCollect(kecheng_id: String): Observable<BaseBean> {
        val map = HashMap<String, Any>()
        map["kecheng_id"] = kecheng_id
        return mService.courseCollect(map)
    }

    //课程下载观看信息
    fun courseDownloadWatch(kecheng_id: String, videoId: String, look_time: String, type: Int, stay_time: Long, zhangjie_id: String): Observable<BaseBean> {
        // Builds exactly the same six keys as courseDownloadWatch2. The two differ only in return
        // type, and this one is an RxJava 1 Observable.
        val map = HashMap<String, Any>()
        map["kecheng_id"] = kecheng_id
        map["videoId"] = videoId
        map["look_time"] = look_time
        map["type"] = type
        map["stay_time"] = stay_time
        map["zhangjie_id"] = zhangjie_id
        return mService.courseDownloadWatch(map)
    }

    //课程下载观看信息
    fun courseDownloadWatch2(kecheng_id: String, videoId: String, look_time: String, type: Int, stay_time: Long, zhangjie_id: String): ObservableSource<BaseBean> {
        // Builds the same map as courseDownloadWatch, but the result is an io.reactivex
        // ObservableSource, so it fits RxJava 2 chains (for example as the return of a flatMap)
        // and not rx.Observable operators. Make any change to these keys in both methods.
        val map = HashMap<String, Any>()
        map["kecheng_id"] = kecheng_id
        map["videoId"] = videoId
        map["look_time"] = look_time
        map["type"] = type
        map["stay_time"] = stay_time
        map["zhangjie_id"] = zhangjie_id
        return mService.courseDownloadWatch2(map)
    }

    //加入购物车
    fun cartAdd(kecheng_id: String): Observable<BaseBean> {
        val map = HashMap<String, Any>()
        map["kecheng_id"] = kecheng_id
        return mService.cartAdd(map)
    }

    //购物车列表
    fun cartLb(): Observable<CourseBean> {
        return mService.cartLb()
    }

    //购物车选择
    fun cartState(cart_ids: String, selected: Int): Observable<BaseBean> {
        val map = HashMap<String, Any>()
        // cart_ids is passed as one string exactly as given. No splitting or joining happens here.
        map["cart_ids"] = cart_ids
        map["selected"] = selected
        return mService.cartState(map)
    }

    //删除购物车
    fun cartDelete(cart_ids: String): Observable<BaseBean> {
        val map = HashMap<String, Any>()
        map["cart_ids"] = cart_ids
        return mService.cartDelete(map)
    }

    //提交信息
    fun orderSubmitShow(type: Int, kecheng_id: String): Observable<OrderSumbitBean> {
        val map = HashMap<String, Any>()
        map["type"] = type
        map["kecheng_id"] = kecheng_id
        return mService.orderSubmitShow(map)
    }

    //兑换码
    fun rechangeCode(code: String): Observable<InfoBean> {
        val map = HashMap<String, Any>()
        map["code"] = code
        return mService.rechangeCode(map)
    }

    //订单提交
    fun orderSubmit(order_id: String, type: Int, paytype: Int, kecheng_id: String, cl_id: String, code: String, integral: String, invoice_id: String): Observable<PayBean> {
        // All eight keys are always sent, even when code, cl_id, integral or invoice_id is an
        // empty string. Unlike studyRecord, nothing is omitted, so the service receives empty
        // values rather than missing keys.
        val map = HashMap<String, Any>()
        map["order_id"] = order_id
        map["type"] = type
        map["paytype"] = paytype
        map["kecheng_id"] = kecheng_id
        map["cl_id"] = cl_id
        map["code"] = code
        map["integral"] = integral
        map["invoice_id"] = invoice_id
        return mService.orderSubmit(map)
    }

    //订单0元提交
    fun orderZeroSubmit(kecheng_id: String): Observable<BaseBean> {
        val map = HashMap<String, Any>()
        map["kecheng_id"] = kecheng_id
        return mService.orderZeroSubmit(map)
    }

    //取出可用优惠券
    fun courseCoupon(kecheng_id: String, type: Int): Observable<CouponBean> {
        val map = HashMap<String, Any>()
        map["kecheng_id"] = kecheng_id
        map["type"] = type
        return mService.courseCoupon(map)
    }

    //发票信息
    fun invoiceInfo(invoice_id: String): Observable<InvoiceBean> {
        val map = HashMap<String, Any>()
        map["invoice_id"] = invoice_id
        return mService.invoiceInfo(map)
    }

    //发票添加，invoicerise 为 "1" 时不提交公司开票信息
    fun invoiceAdd(order_id: String,
                   invoice_id: String,
                   invoicerise: String,//发票抬头
                   invoiceTypes: String,//发票内容
        //公司开票信息
                   rise: String,
                   Unifiedsocialcreditcode: String,
                   depositBank: String,
                   bankNumber: String,
                   registeredAddress: String,
                   registeredTelephone: String,
        //发票寄送信息
                   personName: String,
                   phone: String,
                   citys: String,
                   address: String,
    ): Observable<InfoBean> {
        // Every key from order_id to address is always present in the map. Company fields are
        // blanked, not removed, and rise is never blanked.
        val map = HashMap<String, Any>()
        map["order_id"] = order_id
        map["invoice_id"] = invoice_id
        map["invoicerise"] = invoicerise
        map["invoiceTypes"] = invoiceTypes
        map["rise"] = rise
        // This is an exact string match against "1". For example, invoicerise "1" with bankNumber
        // "123" sends bankNumber="". Any other invoicerise, including an empty string or " 1",
        // passes all five company fields through unchanged.
        map["Unifiedsocialcreditcode"] = if (invoicerise == "1") "" else Unifiedsocialcreditcode
        map["depositBank"] = if (invoicerise == "1") "" else depositBank
        map["bankNumber"] = if (invoicerise == "1") "" else bankNumber
        map["registeredAddress"] = if (invoicerise == "1") "" else registeredAddress
        map["registeredTelephone"] = if (invoicerise == "1") "" else registeredTelephone
        map["personName"] = personName
        map["phone"] = phone
        map["citys"] = citys
        map["address"] = address
        return mService.invoiceAdd(map)
    }

    //发票列表
    fun myInvoice(p: Int): Observable<InvoiceBean> {
        val map = HashMap<String, Any>()
        map["p"] = p
        return mService.myInvoice(map)
    }

    //发票删除
    fun myInvoiceDel(invoice_id: String): Observable<BaseBean> {
        val map = HashMap<String, Any>()
        map["invoice_id"] = invoice_id
        return mService.myInvoiceDel(map)
    }

    //发票详情
    fun myInvoiceXq(order_id: String): Observable<InvoiceBean> {
        val map = HashMap<String, Any>()
        map["order_id"] = order_id
        return mService.myInvoiceXq(map)
    }

    //订单列表
    fun orderLb(type: Int, p: Int): Observable<OrderBean> {
        val map = HashMap<String, Any>()
        map["type"] = type
        map["p"] = p
        return mService.orderLb(map)
    }

    //订单详情
    fun orderXq(order_id: String): Observable<OrderBean> {
        val map = HashMap<String, Any>()
        map["order_id"] = order_id
        return mService.orderXq(map)
    }

    //取消订单
    fun orderCancel(order_id: String): Observable<BaseBean> {
        val map = HashMap<String, Any>()
        map["order_id"] = order_id
        return mService.orderCancel(map)
    }

    //删除订单
    fun orderDelete(order_id: String): Observable<BaseBean> {
        val map = HashMap<String, Any>()
        map["order_id"] = order_id
        return mService.orderDelete(map)
    }

    //搜索热词
    fun searchHot(): Observable<SearchHotBean> {
        return mService.searchHot()
    }

    //搜索
    fun search(keywords: String, p: Int): Observable<CourseBean> {
        val map = HashMap<String, Any>()
        map["keywords"] = keywords
        map["p"] = p
        return mService.search(map)
    }

    //优惠券列表
    fun getCouponLb(): Observable<CouponBean> {
        return mService.getCouponLb()
    }

    //领取优惠券
    fun getCoupon(coup_id: String): Observable<BaseBean> {
        val map = HashMap<String, Any>()
        map["coup_id"] = coup_id
        return mService.getCoupon(map)
    }

    //我的优惠券
    fun myCoupon(type: Int, p: Int): Observable<CouponBean> {
        val map = HashMap<String, Any>()
        map["type"] = type
        map["p"] = p
        return mService.myCoupon(map)
    }

    //删除优惠券
    fun couponDelete(cl_id: String): Observable<BaseBean> {
        val map = HashMap<String, Any>()
        map["cl_id"] = cl_id
        return mService.couponDelete(map)
    }

    //我的积分
    fun myIntegral(p: Int): Observable<IntegralBean> {
        val map = HashMap<String, Any>()
        map["p"] = p
        return mService.myIntegral(map)
    }

    //学习进度
    fun study(): Observable<StudyBean> {
        return mService.study()
    }

    //学习记录列表
    fun studyRecord(type: Int, p: Int, isUnexpired: Boolean = false, keywords: String = ""): Observable<StudyRecordBean> {
        // type is sent under the key kecheng_type, not type. is_unexpired is added with value 1
        // only when isUnexpired is true; when it is false the key is left out rather than sent as
        // 0. keywords goes under the singular key keyword, and only when non-empty. So
        // studyRecord(1, 2) sends just kecheng_type=1 and p=2.
        val map = HashMap<String, Any>()
        map["kecheng_type"] = type
        map["p"] = p
        if (isUnexpired) map["is_unexpired"] = 1
        if (keywords.isNotEmpty()) map["keyword"] = keywords
        return mService.studyRecord(map)
    }

    //学习记录删除
    fun studyRecordDelete(log_ids: String): Observable<BaseBean> {
        val map = HashMap<String, Any>()
        map["log_ids"] = log_ids
        return mService.studyRecordDelete(map)
    }

    //我的收藏
    fun myCollect(p: Int): Observable<CourseBean> {
        val map = HashMap<String, Any>()
        map["p"] = p
        return mService.myCollect(map)
    }

    //评价添加
    fun pjAdd(kecheng_id: String, content: String, kecheng_rank: String): Observable<CommentBean> {
        // kecheng_rank is taken as a String, not a number. HashMap keeps no insertion order, so
        // the order of these puts has no effect on the request.
        val map = HashMap<String, Any>()
        map["kecheng_id"] = kecheng_id
        map["kecheng_rank"] = kecheng_rank
        map["content"] = content
        return mService.pjAdd(map)
    }

    //添加评论回复
    fun pjReplyAdd(comment_id: String, fuser_id: String, content: String): Observable<ReplyBean> {
        // Unlike pjAdd, this returns a ReplyBean. fuser_id is forwarded as given.
        val map = HashMap<String, Any>()
        map["comment_id"] = comment_id
        map["fuser_id"] = fuser_id
        map["content"] = content
        return mService.pjReplyAdd(map)
    }

    //评论点赞
    fun pjZan(comment_id: String): Observable<BaseBean> {
        val map = HashMap<String, Any>()
        map["comment_id"] = comment_id
        return mService.pjZan(map)
    }

    //删除回复
    fun pjReplyDelete(reply_id: String): Observable<BaseBean> {
        val map = HashMap<String, Any>()
        map["reply_id"] = reply_id
        return mService.pjReplyDelete(map)
    }

    //我的评价
    fun myPj(p: Int): Observable<CommentBean> {
        val map = HashMap<String, Any>()
        map["p"] = p
        return mService.myPj(map)
    }

    //我的评价回复列表
    fun myPjReply(comment_id: String, p: Int): Observable<CommentBean> {
        val map = HashMap<String, Any>()
        map["comment_id"] = comment_id
        map["p"] = p
        return mService.myPjReply(map)
    }

    //评论删除
    fun myPjDelete(comment_id: String): Observable<BaseBean> {
        val map = HashMap<String, Any>()
        map["comment_id"] = comment_id
        return mService.myPjDelete(map)
    }

    //我的消息
    fun message(p: Int): Observable<MessageBean> {
        val map = HashMap<String, Any>()
        map["p"] = p
        return mService.message(map)
    }

    //消息删除
    fun messageDelete(rec_id: String): Observable<BaseBean> {
        val map = HashMap<String, Any>()
        map["rec_id"] = rec_id
        return mService.messageDelete(map)
    }

    //老师详情
    fun teacherXq(teacher_id: String, p: Int): Observable<TeacherBean> {
        val map = HashMap<String, Any>()
        map["teacher_id"] = teacher_id
        map["p"] = p
        return mService.teacherXq(map)
    }

    //播放信息
    fun play(VideoId: String): Observable<PlayBean> {
        // The key is spelled VideoId with a capital V, matching the parameter name.
        val map = HashMap<String, Any>()
        map["VideoId"] = VideoId
        return mService.play(map)
    }

    //播放信息
    fun play1(VideoId: String): Call<PlayBean> {
        // Builds the same map as play but returns a Retrofit Call instead of an Observable. A Call
        // runs once, either with execute() on the current thread or with enqueue(), and must be
        // cloned to be sent again.
        val map = HashMap<String, Any>()
        map["VideoId"] = VideoId
        return mService.play1(map)
    }

    //扫码
    fun scanCode(sign: String): Observable<BaseBean> {
        // scanCode, scanLogin and scanLoginCancel all send only the sign key. They differ solely
        // in which service method receives it.
        val map = HashMap<String, Any>()
        map["sign"] = sign
        return mService.scanCode(map)
    }

    //确认授权
    fun scanLogin(sign: String): Observable<BaseBean> {
        val map = HashMap<String, Any>()
        map["sign"] = sign
        return mService.scanLogin(map)
    }

    //取消授权
    fun scanLoginCancel(sign: String): Observable<BaseBean> {
        val map = HashMap<String, Any>()
        map["sign"] = sign
        return mService.scanLoginCancel(map)
    }

    //获取app
    fun getApp(url: String): Observable<BaseBean> {
        // url is handed to the service as a direct argument rather than placed in a map, which
        // makes this the only method here whose input is not keyed.
        return mService.getApp(url)
    }

    /**
     * Returns the ApiService class. Keep it the same type as the generic argument on the class
     * declaration, since mService is typed by that argument.
     */
    override fun getServiceClass(): Class<ApiService> {
        return ApiService::class.java
    }

    //app更新
    fun update(): Observable<UpdateBean> {
        return mService.update()
    }

    //首页广告
    fun upAdvertising(): Observable<IndexPosterBean> {
        return mService.indexPoster()
    }


    //课程标签
    fun getKechengLabel(): Observable<CourseLabelBean> {
        return mService.getKechengLabel()
    }

}
