/*
 * Shows one order's details, loaded by order_id from the launching intent through
 * MyOrderXqPresenter, and drives cancel, delete, pay and invoice actions from them. initData asks
 * the presenter for the order. getOrderXqSuccess receives it, stores it in order and invoice_id,
 * and redraws the screen by order_status; the button handlers later read those fields. A pay
 * choice goes to orderSubmit, and getPaySuccess hands the returned data to Alipay on a worker
 * thread or to the WeChat API registered in initView. The order is reloaded when the countdown
 * ends, when an "order_pay1" EventBus message arrives, and when request 666 returns 888.
 */
package com.zennovex.net.ui

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.zennovex.net.R
import com.zennovex.net.adapter.OrderXqCourseAdapter
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.bean.OrderBean
import com.zennovex.net.presenter.MyOrderXqPresenter
import com.zennovex.net.tools.AppDialogViews
import com.zennovex.net.tools.AppUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jallerex.yunlibrary.alipay.PayResult
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.bean.PayBean
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.DialogViews

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyOrderXqActivity :BaseActivity<MyOrderXqActivity, MyOrderXqPresenter>() {

    override fun initPresenter(): MyOrderXqPresenter? {
        isDefault=false
        return MyOrderXqPresenter()
    }

    /**
     * Read lazily on first use; a missing extra becomes the text "null", because toString on a
     * null String? returns that.
     */
    val order_id by lazy {
        intent.getStringExtra("order_id").toString()
    }
    /**
     * Starts empty and is replaced on each load, so the click listener always indexes the list
     * most recently passed to the adapter.
     */
    private var list1: ArrayList<CourseBean.DataBean> = ArrayList()
    private val adapter: OrderXqCourseAdapter? by lazy{
        OrderXqCourseAdapter(this,list1)
    }

    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
        this.findViewById<RecyclerView?>(R.id.recycler)?.adapter=adapter
        // Throws if the clicked course has a null kecheng_id.
        adapter?.setOnItemClickListener { t, position ->
            AppUtils.intoCourseXq(this, list1[position].kecheng_id!!)
        }
        this.findViewById<TextView?>(R.id.tvCancel)?.setOnClickListener {
            // The wording and action are chosen from order_status at click time: 0 cancels the
            // order, any other status deletes it.
            DialogViews.showDialogHint(this, "", "确定要${if(order.order_status == 0) "取消" else "删除"}订单？",
                "我再想想", "确定"){
                // Only the "sure" result acts; any other result closes the dialog without a
                // request.
                if(it == "sure"){
                    if(order.order_status == 0)
                        mPresenter?.orderCancel(order_id)
                    else
                        mPresenter?.orderDelete(order_id)
                }
            }
        }
        this.findViewById<TextView?>(R.id.tvSure)?.setOnClickListener {
            // Status 0 opens the pay chooser; in every other status the same button opens
            // invoicing, since it is shown only for unexpired status 0 or paid status 4.
            if(order.order_status == 0)
                AppDialogViews.dialogSelectPay(this,order.total_amount.toString()){
                    // The selected pay type is passed on, and getPaySuccess later treats type 1 as
                    // Alipay and any other value as WeChat.
                    mPresenter?.orderSubmit(order_id,1,it,"","","","","",true)
                }
            else {
                val bundle=Bundle()
                bundle.putString("order_id", order_id)
                // An invoice_id of "0" means no invoice exists yet, so the add screen opens;
                // otherwise the existing invoice is shown. Both use request 666, which
                // onActivityResult checks.
                if(invoice_id == "0") {
                    bundle.putString("invoice_id", invoice_id)
                    toActivityResult(InvoiceAddActivity::class.java, 666, bundle)
                }else
                    toActivityResult(MyInvoiceXqActivity::class.java, 666, bundle)
            }
        }
        // Must run before any WeChat payment, because wechatSuccess dereferences api with !!.
        api= WXAPIFactory.createWXAPI(this, null)
        api!!.registerApp(Constants.APP_ID)
        AppUtils.getInfo{ finish() }
    }

    override fun initData() {
        super.initData()
        getOrderXq(true)
    }
    /**
     * The first load passes true; reloads after a timer, event or result pass false.
     */
    fun getOrderXq(ispop: Boolean){
        mPresenter?.orderXq(order_id,ispop)
    }
    internal var order: OrderBean.DataBean = OrderBean.DataBean()
    private var invoice_id: String = "0"
    /**
     * Only the last started timer is kept: a reload cancels the old one before starting a new
     * timer, and onDestroy cancels the current one.
     */
    private var timer: CountDownTimer? = null
    /**
     * Every branch sets the same views, so a reload after a status change fully overwrites the
     * previous state. Statuses other than 0, 4, 5 and 6 leave those views as they were.
     */
    fun getOrderXqSuccess(data: OrderBean.DataBean){
        order = data
        invoice_id = data.invoice_id.toString()
        when(data.order_status){
            0 -> {//待付款
                this.findViewById<ImageView?>(R.id.ivState)?.setImageResource(R.drawable.orderstate01)
                findViewById<TextView?>(R.id.tvState)?.text="等待付款"
                findViewById<TextView?>(R.id.tvOrderState)?.text="订单状态：      待支付"
                findViewById<TextView?>(R.id.tvCancel)?.visibility= View.VISIBLE
                findViewById<TextView?>(R.id.tvCancel)?.text= "取消订单"
                findViewById<TextView>(R.id.tvPayEndTime).visibility = View.VISIBLE
                // An expired order keeps its cancel button but loses the pay button, and no timer
                // is started.
                if(data.is_guoqi == 1){
                    findViewById<TextView?>(R.id.tvSure)?.visibility=View.GONE
                    findViewById<TextView?>(R.id.tvPayEndTime)?.text="支付已过期"
                }else {
                    findViewById<TextView?>(R.id.tvSure)?.visibility=View.VISIBLE
                    findViewById<TextView?>(R.id.tvSure)?.text= "确认支付"
                    data.guoqitime?.let { guoqitime ->
                        if(guoqitime>=0) {
                            timer?.cancel()
                            timer = object :
                                CountDownTimer(guoqitime * 1000.toLong(), (1000).toLong()) {
                                override fun onFinish() {
                                    getOrderXq(false)
                                }

                                override fun onTick(millisUntilFinished: Long) {
                                    findViewById<TextView?>(R.id.tvPayEndTime)?.text =
                                        "剩余时间：" + ToolUtils.setTime(millisUntilFinished / 1000)
                                }
                            }.start()
                        }
                    }
                }
            }
            // The invoice button needs a positive total. It is hidden when invoice_id is "0" and
            // is_invoice is 1. It shows the applied text when an invoice exists and the apply text
            // when invoice_id is "0" and is_invoice is 0. A null total_amount throws here.
            4 -> {//已完成 已支付
                this.findViewById<ImageView?>(R.id.ivState)?.setImageResource(R.drawable.orderstate02)
                findViewById<TextView?>(R.id.tvState)?.text="已完成"
                findViewById<TextView>(R.id.tvPayEndTime).visibility= View.GONE
                findViewById<TextView?>(R.id.tvOrderState)?.text="订单状态：      已支付"
                findViewById<TextView?>(R.id.tvCancel)?.visibility= View.GONE
                if(data.total_amount!! > 0){
                    findViewById<TextView?>(R.id.tvSure)?.visibility=if(data.invoice_id == "0" && data.is_invoice == 1) View.GONE else View.VISIBLE
                    if(data.invoice_id != "0")
                        findViewById<TextView?>(R.id.tvSure)?.text="已申请开票"
                    else if(data.is_invoice == 0)
                        findViewById<TextView?>(R.id.tvSure)?.text="申请开票"
                }
                else
                    findViewById<TextView?>(R.id.tvSure)?.visibility=View.GONE
            }
            // Cancelled and refunded orders turn the cancel button into delete, which the tvCancel
            // handler routes to orderDelete.
            5 -> {//已取消
                this.findViewById<ImageView?>(R.id.ivState)?.setImageResource(R.drawable.orderstate03)
                findViewById<TextView?>(R.id.tvState)?.text="已取消"
                findViewById<TextView>(R.id.tvPayEndTime).visibility= View.GONE
                findViewById<TextView?>(R.id.tvOrderState)?.text="订单状态：      已取消"
                findViewById<TextView?>(R.id.tvCancel)?.visibility= View.VISIBLE
                findViewById<TextView?>(R.id.tvCancel)?.text= "删除"
                findViewById<TextView?>(R.id.tvSure)?.visibility=View.GONE
            }
            6 -> {//已退款
                this.findViewById<ImageView?>(R.id.ivState)?.setImageResource(R.drawable.orderstate03)
                findViewById<TextView?>(R.id.tvState)?.text="已退款"
                findViewById<TextView>(R.id.tvPayEndTime).visibility= View.GONE
                findViewById<TextView?>(R.id.tvOrderState)?.text="订单状态：      已退款"
                findViewById<TextView?>(R.id.tvCancel)?.visibility= View.VISIBLE
                findViewById<TextView?>(R.id.tvCancel)?.text= "删除"
                findViewById<TextView?>(R.id.tvSure)?.visibility=View.GONE
            }
        }

        // The cast needs kecheng_list to be a non-null ArrayList. The new list is stored before
        // being passed to the adapter, so item clicks resolve against it.
        list1 = data.kecheng_list as ArrayList<CourseBean.DataBean>
        adapter?.setData(list1,0)
        findViewById<TextView?>(R.id.tvOrderId)?.text="订单编号：      " + data.order_sn
        findViewById<TextView?>(R.id.tvOrderTime)?.text="下单时间：      " + data.add_time
        findViewById<TextView?>(R.id.tvPayType)?.text="支付方式：      ${if(StringUtils.isSpace(data.pay_name)) "— — —" else data.pay_name}"
        findViewById<TextView?>(R.id.tvCouponPrice)?.text="-¥" + data.coupon_price.toString()
        findViewById<TextView?>(R.id.tvCodePrice)?.text="-¥" + data.code_price.toString()
        findViewById<TextView?>(R.id.tvIntegralPrice)?.text="-¥" + data.integral_money.toString()
        // Only paid (4) and refunded (6) orders show this row: 4 shows the pay time and 6 shows
        // the refund time.
        findViewById<TextView?>(R.id.tvPayTime)?.visibility =
            if (data.order_status == 4 || data.order_status==6) View.VISIBLE else View.GONE
        if(data.order_status==4)
            findViewById<TextView?>(R.id.tvPayTime)?.text="支付时间：      " + data.pay_time
        if(data.order_status==6)
            findViewById<TextView?>(R.id.tvPayTime)?.text="退款时间：      " + data.tui_time
        findViewById<TextView?>(R.id.tvPrices)?.text="¥" + data.total_amount.toString()
        // The content layout appears only after the first successful load.
        findViewById<LinearLayout?>(R.id.llLayout)?.visibility=View.VISIBLE
    }


    /**
     * The amount and the "order_pay1" tag are stored in shared Constants before the payment
     * starts; onEvent listens for that same string.
     */
    fun getPaySuccess(paytype: Int,data: PayBean.DataBean){
        Constants.ORDER_PRICE = order.total_amount.toString()
        Constants.PAY_INTO = "order_pay1"
        if (paytype == 1) {
            alipaySuccess(data.data!!.data!!)
        } else {
            wechatSuccess(data.data!!)
        }
    }
    private val SDK_PAY_FLAG = 1
    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result map is
     * posted to mHandler so the main looper opens the result screen.
     */
    fun alipaySuccess(orderInfo:String) {
        val payRunnable = Runnable {
            val alipay = PayTask(this@MyOrderXqActivity)
            val result = alipay.payV2(orderInfo, true)

            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler?.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }
    /**
     * Built during construction on the thread's current looper; if none exists it stays null and
     * the Alipay result is dropped.
     */
    private val mHandler: MyHandler? = Looper.myLooper()?.let { MyHandler(it, this) }
    class MyHandler internal constructor(looper: Looper, context: MyOrderXqActivity) :
        Handler(looper) {
        /**
         * Held weakly so a pending message does not keep a destroyed activity alive; handleMessage
         * returns early once it is collected.
         */
        var mactivity: WeakReference<MyOrderXqActivity>
        init {
            mactivity = WeakReference(context)
        }
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = mactivity.get() ?: return
            if (msg.what == activity.SDK_PAY_FLAG) {
                // The Alipay result map is wrapped in PayResult, and only its result status is
                // forwarded to PayResultActivity under "status".
                val mPaySuccess = msg.obj as Map<String, String>
                val payResult = PayResult(mPaySuccess)

                val resultStatus: String? = payResult.getResultStatus()
                val bundle=Bundle()
                bundle.putString("status",resultStatus)
                activity.toActivity(PayResultActivity::class.java,bundle)
            }
        }
    }

    private var api: IWXAPI? = null
    /**
     * Copies the server-signed fields one for one into a PayReq and sends it through the API
     * registered in initView.
     */
    fun wechatSuccess(data: PayBean.DataBean.DataBean_2){
        val request = PayReq()
        request.appId = data.appid
        request.nonceStr = data.noncestr
        request.packageValue = data.packagestr
        request.partnerId = data.partnerid
        request.prepayId = data.prepayid
        request.timeStamp = data.timestamp
        request.sign = data.sign
        request.extData = "app data"
        api!!.sendReq(request)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        if ("order_pay1" == messageEvent.message) {
            // Result 888 tells the caller that the order changed, and the reload shows the paid
            // state.
            setResult(888)
            getOrderXq(false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 666 is the invoice request code from tvSure, and 888 is the result that signals a
        // change.
        if(requestCode == 666 && resultCode == 888){
            getOrderXq(false)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onFinish from reloading after destroy. Unregistering pairs with the
        // register in initView, so a recreated activity can register again.
        timer?.cancel()
        EventBus.getDefault().unregister(this)
    }
    override fun getLayout(): Int {
        return R.layout.activity_order_xq
    }
}
