/*
 * Shows one course's detail screen and lets the user favourite, share, add to cart, buy, open the
 * teacher page or contact support. initView reads kecheng_id from the intent, wires every click
 * listener and sets up the WebView, and initData then asks the presenter for the details. The
 * presenter reports back through getXqSuccess, getXqsoldOutVideo, getCollectSuccess,
 * getCartSuccess and onError. The course field holds the latest details and all click handlers
 * read it, while isRequest keeps a second favourite or cart request from starting. The screen
 * registers with EventBus in initView, unregisters in onDestroy, and reloads the details when
 * certain events arrive.
 */
package com.zennovex.net.ui

import android.graphics.Paint
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.zennovex.net.R
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.presenter.CourseHeraldXqPresenter
import com.zennovex.net.tools.AppDialogViews
import com.zennovex.net.tools.AppUtils
import com.mob.MobSDK
import com.jallerex.loginlibrary.tools.LoginToolUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.utils.Constants

import kotlinx.android.synthetic.main.activity_course_herald_xq.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseHeraldXqActivity : BaseActivity<CourseHeraldXqActivity, CourseHeraldXqPresenter>() {
    override fun initPresenter(): CourseHeraldXqPresenter {
        isDefault= false
        return CourseHeraldXqPresenter()
    }
     override fun initView() {
        super.initView()
        // Registered here and unregistered in onDestroy, so onEvent can reload the details while
        // the screen is alive.
        EventBus.getDefault().register(this)
        ToolUtils.fullScreen(this)
        // With Kotlin's nullable toString, a missing extra becomes the text "null" rather than
        // throwing.
        kecheng_id= intent.getStringExtra("kecheng_id").toString()
        ivBack?.setOnClickListener{ finish() }
        // Strike-through is added to the paint's other flags.
        tvOldPrice.paint.flags=tvOldPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        llCollect?.setOnClickListener{
            // isRequest stops repeated taps from sending more favourite requests; onError sets it
            // back to false.
            if(LoginToolUtils.intoLogin()&&isRequest==false){
                mPresenter?.courseCollect(kecheng_id,true)
                isRequest=true
            }
        }
        llShare?.setOnClickListener{
            // Privacy consent is granted to MobSDK before the login check, so it happens even if
            // the user is then sent to log in.
            MobSDK.submitPolicyGrantResult(true)
            if (!LoginToolUtils.intoLogin()){return@setOnClickListener}
            var url=""
            // Type 3, or a course with is_show "0", only shows a toast. Type 1 gets a record URL
            // and type 2 a live URL. Any other type shares an empty URL.
            if (course.zhibo_type==3||course.is_show=="0"){
                ToastUtil.showToast("该视频不可分享") }
            else{
                if (course.zhibo_type==1){
                    url="http://m.it.zpedu.com/record/"+course.kecheng_id
                } else if (course.zhibo_type==2){
                    url="http://m.it.zpedu.com/live/"+course.kecheng_id
                }
                // Values 0 to 4 from the dialog pick WeChat, Moments, QQ, QZone and Weibo. The
                // WeChat targets send a webpage share with url. QQ and QZone pass the link as the
                // title URL, and Weibo appends it to the text.
                AppDialogViews.showShare(this) { shareType ->
                        when(shareType){
                            0->{
                                //微信分享
                                val oks= ShareSDK.getPlatform(Wechat.NAME)
                                val sp= Platform.ShareParams();
                                sp.shareType= Platform.SHARE_WEBPAGE
                                sp.setTitle(course.title)
                                sp.setText(course.description)
                                sp.imageUrl= course.img
                                sp.url=url
                                oks.share(sp)
                            }
                            1->{
                                //微信朋友圈分享
                                val oks= ShareSDK.getPlatform(WechatMoments.NAME)
                                val sp= Platform.ShareParams();
                                sp.shareType= Platform.SHARE_WEBPAGE
                                sp.setTitle(course.title)
                                sp.setText(course.description)
                                sp.imageUrl= course.img
                                sp.url=url
                                oks.share(sp)
                            }
                            2->{
                                //QQ分享
                                val oks= ShareSDK.getPlatform(QQ.NAME)
                                val sp= Platform.ShareParams();
                                sp.setTitle(course.title)
                                sp.setText(course.description)
                                sp.imageUrl= course.img
                                sp.setTitleUrl(url)
                                oks.share(sp)
                            }
                            3->{
                                //QQ空间分享
                                val oks= ShareSDK.getPlatform(QZone.NAME)
                                val sp= Platform.ShareParams();
                                sp.setTitle(course.title)
                                sp.setText(course.description)
                                sp.imageUrl= course.img
                                sp.setTitleUrl(url)
                                oks.share(sp)
                            }
                            4->{
                                //微博分享
                                val oks= ShareSDK.getPlatform(SinaWeibo.NAME)
                                val sp= Platform.ShareParams();
                                sp.setText(course.description+url)
                                sp.imageUrl= course.img
                                oks.share(sp)
                            }
                        }
                }
            }
        }
        llCartAdd?.setOnClickListener{
            if(LoginToolUtils.intoLogin()&&isRequest==false){
                // A cart request is sent only for a course not yet ordered with is_free equal to
                // 1, the same flag that shows the pay button.
                if (course.is_order==0&&course.is_free==1){
                    mPresenter?.courseCartAdd(kecheng_id,true)
                    isRequest=true
                }
            }
        }
        clTeacher?.setOnClickListener{
            var bundle=Bundle()
            bundle.putString("teacher_id", course.teacher_id.toString())
            toActivity(TeacherXqActivity::class.java,bundle)
        }
        llConsult?.setOnClickListener{ AppUtils.intoChat(this) }
        llCall?.setOnClickListener{ ToolUtils.call(this, course.kefu.toString()) }
        // Request code 666 is used for both the cart and the order screen.
        rlCart?.setOnClickListener{ if(LoginToolUtils.intoLogin()){toActivityResult(CartActivity::class.java,666) } }
        tvPay?.setOnClickListener{
            if(LoginToolUtils.intoLogin()){
                var bundle= Bundle()
                bundle.putInt("type",1)
                bundle.putString("kecheng_id",kecheng_id)
                toActivityResult(CourseOrderSubmitActivity::class.java,666,bundle)
            }
        }
        xq()
    }
     override fun initData() {
        super.initData()
        // Uses the kecheng_id read in initView, so it must run after initView.
        getCourseXq(true)
    }

    /**
     * 课程详情
     */
     fun getCourseXq(ispop:Boolean){
        // ispop is passed straight to the presenter: true on first load, false when an event
        // triggers the reload.
        mPresenter?.courseXq(kecheng_id,ispop)
    }

    /**
     * 课程详情：成功
     * @param data CourseBean.DataBean
     */
    fun getXqSuccess(data: CourseBean.DataBean){
        // Replaces the whole bean, so any local changes made by getCollectSuccess or
        // getCartSuccess are overwritten by server data.
        course=data
        GlideUtils.setValue(getContext(),data.img, ivPhoto)
        tvTitle?.text=data.title
        tvTime?.text="直播时间："+data.zhibo_time
        tvOldPrice?.text="¥"+data.prices
        tvPrice?.text=data.price
        // An is_collect of 0 shows collect02, and any other value shows collect01;
        // getCollectSuccess uses the same mapping.
        ivCollect.setImageResource(if (data.is_collect==0) R.drawable.collect02 else R.drawable.collect01)
        GlideUtils.setValue(getContext(),data.teacher_img, ivFace)
        tvNickname?.text=data.teacher_name
        tvDesc?.text=data.teacher_desc
        // The WebView loads a page only when the url holds something other than blank space.
        if (!StringUtils.isSpace(data.url)){ webXq.loadUrl(data.url.toString()) }
        tvCartNum?.text=data.cart_num.toString()
        // The !! throws if cart_num is null. A count of 3 shows the badge, and 0 hides it but
        // keeps its space.
        tvCartNum?.visibility=if (data.cart_num!!>0) View.VISIBLE else View.INVISIBLE
        tvPay?.visibility=if (data.is_free==1) View.VISIBLE else View.INVISIBLE
        tvPay?.text=if (data.is_order==0) "购买课程" else "已购买"
        // Once is_order is non-zero, the button reads as bought, is disabled and gets the grey
        // background.
        tvPay?.isEnabled=data.is_order==0
        tvPay?.setBackgroundResource(if (data.is_order==0)R.drawable.yun_main_25 else R.drawable.yun_font4_25)
        // The main layout becomes visible only after the first successful load.
        rlLayout.visibility= View.VISIBLE
    }

    /**
     * 课程详情：失败-已下架
     */
    fun getXqsoldOutVideo(){
        // A delisted course opens the sold-out screen and closes this one, so the user does not
        // come back to it.
        toActivity(SoldOutVideoActivity::class.java,null)
        finish()
    }

    /**
     * 课程详情：详情
     */
    fun xq(){
        // Disables the cache so every load fetches fresh content, and blocks http resources inside
        // https pages.
        webXq.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webXq.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webXq.settings.blockNetworkImage = false
        webXq.webViewClient=object : WebViewClient() {
            // Every non-null link is loaded in this same WebView instead of an outside browser. A
            // null URL falls back to the default handling.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                if (url == null) return false
                webXq.loadUrl(url)
                return true
            }
            // Any certificate error cancels the load, so the page stays blank.
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) { handler.cancel() }
            override fun onPageFinished(view: WebView?, url: String?) { super.onPageFinished(view, url) }
        }
    }

    /**
     * 点击：收藏课程：成功
     */
    fun getCollectSuccess(){
        // Flips 0 to 1 and any other value to 0, then redraws the icon to match. A null is_collect
        // is left as it is.
        course.is_collect?.let { course.is_collect=if (it==0) 1 else 0 }
        ivCollect.setImageResource(if (course.is_collect==0) R.drawable.collect02 else R.drawable.collect01)
    }

    /**
     * 点击：加入购物车/0元购：成功
     */
    fun getCartSuccess(){
        // Increments the badge locally instead of reloading. If cart_num is null, the count is not
        // changed and the badge shows the text "null".
        course.cart_num?.let { course.cart_num=it+1 }
        tvCartNum?.text=course.cart_num.toString()
        tvCartNum?.visibility= View.VISIBLE
    }

    /**
     * 网络请求失败
     */
    override fun onError() {
        super.onError()
        // Setting isRequest back to false lets the favourite and cart buttons send again after a
        // failed request.
        isRequest=false
    }


    /**
     * 消息处理
     * @param messageEvent MessageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
     fun onEvent(messageEvent: MessageEvent) {
        // Cart changes, logins and finished payments all affect the cart count or the bought
        // state, so these three messages reload the details without ispop. Any other message is
        // ignored.
        when(messageEvent.message){
            "cart","login","order_pay" ->{getCourseXq(false) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayout(): Int = R.layout.activity_course_herald_xq
    private var kecheng_id=""
    /**
     * Starts as an empty bean so the click handlers can run before the first load succeeds;
     * getXqSuccess replaces it.
     */
    var course: CourseBean.DataBean = CourseBean.DataBean()
    private val islogin: String by lazy { SpUtils.instance.getString(Constants.ISLOGIN, "").toString() }
    var isRequest=false
}
