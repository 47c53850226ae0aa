/*
 * Drives a course checkout screen. It loads an order preview, lets the user choose a coupon or a
 * promo code (only one of the two), points, an invoice and a payment method, then submits the
 * order. The discount fields all feed getPayPrice, which recomputes the amount due after every
 * change. After submit, getPaySuccess starts an Alipay payment on a worker thread, whose result
 * returns to the main thread through MyHandler, or sends a WeChat pay request. An "order_pay"
 * EventBus message closes the screen with result 888. isRequest blocks duplicate requests until
 * onError clears it.
 */
package com.zennovex.net.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View

import com.alipay.sdk.app.PayTask
import com.zennovex.net.R
import com.zennovex.net.adapter.OrderCourseAdapter
import com.zennovex.net.bean.CouponBean
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.bean.OrderSumbitBean
import com.zennovex.net.presenter.CourseOrderSubmitPresenter
import com.zennovex.net.tools.AppDialogViews
import com.zennovex.net.tools.AppUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jallerex.yunlibrary.alipay.PayResult
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.bean.InfoBean
import com.jallerex.yunlibrary.bean.PayBean
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_order_submit.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseOrderSubmitActivity : BaseActivity<CourseOrderSubmitActivity, CourseOrderSubmitPresenter>() {

    override fun getLayout(): Int {
        return R.layout.activity_order_submit
    }

    override fun initPresenter(): CourseOrderSubmitPresenter {
        isDefault = false
        return CourseOrderSubmitPresenter()
    }

    private var adapter: OrderCourseAdapter? = null
    /**
     * Courses in the order, replaced by the preview's kecheng_list in getShowSuccess.
     */
    private var list1 = ArrayList<CourseBean.DataBean>()
    /**
     * The four discounts below are subtracted from total_amount in getPayPrice.
     */
    private var codePrice = 0.0
    private var couponPrice = 0.0
    var integralPrice = 0.0
    private var payPrice = 0.0
    private var total_amount = 0.0

    /**
     * 1 means a single course whose id comes from the intent; 2 means the ids are collected from
     * the preview's course list.
     */
    private var type = 1

    private var kecheng_id = ""
    private var order = OrderSumbitBean.DataBean()

    private var api: IWXAPI? = null

    //支付方式：1支付宝，2微信
    private var paytype = 0

    //0发票
    private var invoice_id = "0"
    //1优惠券
    private var cl_id = ""
    /**
     * Points the user chose to spend; sent as a string when the order is submitted.
     */
    var integral = 0

    //2优惠码
    private var code = ""

    /**
     * Empty until getPaySuccess stores the created order's id, which is then sent on any later
     * submit.
     */
    private var order_id = ""

    /**
     * Set when a coupon fetch or an order submit is sent; only the pay button checks it, and
     * onError resets it.
     */
    var isRequest = false
    /**
     * Cache of fetched coupons, so a second tap reuses them instead of fetching again.
     */
    private var listCoupon = ArrayList<CouponBean.DataBean>()

    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
        adapter = OrderCourseAdapter(this, list1)
        recycler?.adapter = adapter
        adapter?.setOnItemClickListener { _, _ ->

        }

        type = intent.getIntExtra("type", 1)
        if (type == 1) {
            kecheng_id = intent.getStringExtra("kecheng_id").toString()
        }

        tvCoupon?.setOnClickListener {
            // A coupon can't be picked while a promo code is applied; the click handler for the
            // code does the mirror check on cl_id.
            if (!StringUtils.isSpace(code)){
                ToastUtil.showToast("优惠券和优惠码只能选择一种使用！")
                return@setOnClickListener
            }

            val integer = order.is_yhq
            // Coupons open only when the preview reports is_yhq == 1; an empty cached list
            // triggers a new fetch.
            if (integer != null && integer == 1){
                if (listCoupon.size > 0){
                    getCouponSuccess(listCoupon)
                }else{
                    mPresenter?.courseCoupon(kecheng_id, true)
                    isRequest = true
                }

            }
        }
        tvCode?.setOnClickListener {
            if (!StringUtils.isSpace(cl_id)){
                ToastUtil.showToast("优惠券和优惠码只能选择一种使用！")
                return@setOnClickListener
            }

            // The dialog returns the code type and the entered code, which go straight to the
            // presenter; getCodeSuccess applies the result.
            AppDialogViews.showRechangeCode(this) { codeType, code ->
                mPresenter?.rechangeCode(codeType, code, false)
            }
        }

        llIntegral?.setOnClickListener {
            // The preview must already be loaded, because pay_points and jifen_bili are
            // force-unwrapped and throw while null.
            AppDialogViews.showIntegral(this, integral, order.pay_points!!,
                order.jifen_bili!!) { points, price ->
                integral = points
                // For example, spending points worth 5 shows "-¥5.0" and lowers the payable amount
                // by 5.
                integralPrice = price.toDouble()
                tvIntegralPrice?.text = if (integralPrice > 0) "-¥$integralPrice" else "不使用积分"
                tvMyIntegral?.text = "积分"

                getPayPrice()
            }
        }

        tvInvoiceRule?.setOnClickListener { IntoUtils.intoWeb(this, "发票开具规则", Constants.INVOICE_RULE) }
        tvInvoice?.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 1)
            bundle.putString("order_id", "")
            bundle.putString("invoice_id", invoice_id)
            // Request code 666 is matched in onActivityResult together with result code 888.
            toActivityResult(InvoiceAddActivity::class.java, 666, bundle)
        }

        llAlipay?.setOnClickListener {
            this.paytype = 1
            ivAlipay?.isSelected = true
            ivWechat?.isSelected = false
        }

        llWechat?.setOnClickListener {
            this.paytype = 2
            ivAlipay?.isSelected = false
            ivWechat?.isSelected = true
        }

        tvPay?.setOnClickListener {
            // Submitting needs a chosen payment method (paytype 1 or 2) and no request already in
            // flight.
            if (paytype == 0) {
                ToastUtil.showToast("请选择支付方式")
                return@setOnClickListener
            }
            if (isRequest) {
                return@setOnClickListener
            }
            mPresenter?.orderSubmit(order_id, type, paytype, kecheng_id, cl_id,
                code, integral.toString(), invoice_id, true)
            isRequest = true
        }

        // The WeChat API must be registered here before wechatSuccess uses api with a
        // force-unwrap.
        api = WXAPIFactory.createWXAPI(this, null)
        api!!.registerApp(Constants.APP_ID)

        AppUtils.getInfo {
            finish()
        }
    }

    override fun initData() {
        super.initData()
        // For type 2, kecheng_id is still empty at this point; getShowSuccess fills it from the
        // returned course list.
        mPresenter?.orderSubmitShow(type, kecheng_id, true)
    }

    fun getPayPrice() {
        // Example: total 100, coupon 20, code 10, points 5 gives 65. A negative result is shown as
        // "0.00", but payPrice itself stays negative.
        payPrice = total_amount - couponPrice - codePrice - integralPrice

        tvPrices.text = "¥" + if (payPrice >= 0) payPrice.toString() else "0.00"
        tvPayPrices.text = "¥" + if (payPrice >= 0) payPrice.toString() else "0.00"
    }

    fun getShowSuccess(data: OrderSumbitBean.DataBean) {
        order = data
        //商品列表
        list1 = data.kecheng_list as ArrayList<CourseBean.DataBean>
        adapter?.setData(list1, 0)

        if (type == 2) {
            for (mL in list1) {
                // Joins the ids with commas; ids 3 and 7 become "3,7".
                kecheng_id = kecheng_id + (if (kecheng_id != "") "," else "") + mL.kecheng_id
            }
        }

        // total_amount must be present in the preview, or the force-unwrap throws.
        total_amount = data.total_amount!!
        tvCoursePrices?.text = "¥$total_amount"

        //优惠券
        tvCoupon?.text = if (data.is_yhq == 0) "无可用" else "可用"
        //积分可用
        tvMyIntegral?.text = "积分(" + data.pay_points + "积分)"
        getPayPrice()

        llLayout?.visibility = View.VISIBLE
    }

    fun getCouponSuccess(datas: List<CouponBean.DataBean>) {
        // An empty list shows no dialog and stays cached as empty, so the next coupon tap fetches
        // again.
        listCoupon = datas as ArrayList<CouponBean.DataBean>
        if (listCoupon.size > 0) {
            AppDialogViews.showCouponSelect(this, listCoupon) {
                // Deselecting a coupon clears cl_id and its discount, which unlocks promo-code
                // entry again.
                if (it.select!!) {
                    cl_id = it.cl_id.toString()
                    couponPrice = it.money!!.toDouble()
                    tvCoupon?.text = "-¥$couponPrice"
                } else {
                    cl_id = ""
                    couponPrice = 0.0
                    tvCoupon?.text = "有可用"
                }

                getPayPrice()
            }
        }
    }

    fun getCodeSuccess(code1: String, data: InfoBean.DataBean) {
        code = code1
        // The code price is converted through its string form, so a value that isn't numeric
        // throws NumberFormatException.
        codePrice = data.code_price!!.toString().toDouble()
        tvCode.text = "-¥$codePrice"

        getPayPrice()
    }

    fun getPaySuccess(paytype: Int, data: PayBean.DataBean) {
        // Stores the amount and the "order_pay" marker in shared Constants fields before the
        // payment app takes over.
        Constants.ORDER_PRICE = payPrice.toString()
        Constants.PAY_INTO = "order_pay"
        order_id = data.order_id.toString()

        EventBus.getDefault().post(MessageEvent("cart"))
        // paytype 1 uses the Alipay order string nested in data.data.data; any other value is
        // treated as WeChat.
        if (paytype == 1) {
            alipaySuccess(data.data!!.data!!)
        } else {
            wechatSuccess(data.data!!)
        }
    }

    /**
     * No payment SDK is involved here; the result screen receives the same "9000" status key that
     * the Alipay path passes on.
     */
    fun getFreeSuccess() {
        Constants.ORDER_PRICE = if (payPrice >= 0) payPrice.toString() else "0.00"
        Constants.PAY_INTO = "order_pay"

        EventBus.getDefault().post(MessageEvent("cart"))
        val bundle = Bundle()
        bundle.putString("status", "9000")
        toActivity(PayResultActivity::class.java, bundle)
    }

    override fun onError() {
        super.onError()
        // Clears the in-flight guard so the user can tap pay again after a failure.
        isRequest = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an invoice result (666 → 888) is handled; an invoice_id of "0" means no invoice.
        if (requestCode == 666 && resultCode == 888) {
            val invoiceId = data!!.getStringExtra("invoice_id")
            if (invoiceId != null) {
                if (invoiceId != "0") {
                    tvInvoice?.text = "开发票"
                } else {
                    tvInvoice?.text = "不开发票"
                }
                invoice_id = invoiceId
            }
        }
    }

    private val SDK_PAY_FLAG = 1
    /**
     * Bound to the looper of the thread that builds the activity; it is null if that thread has
     * none, and the Alipay result is then dropped.
     */
    private val mHandler: MyHandler? = Looper.myLooper()?.let { MyHandler(it, this) }

    class MyHandler(looper: Looper, context: CourseOrderSubmitActivity) : Handler(looper) {
        /**
         * A weak reference keeps a pending message from holding the activity; the message is
         * ignored once the activity is collected.
         */
        var mactivity = WeakReference(context)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val mactivity = mactivity.get()
            if (mactivity == null) {
                return
            }
            when (msg.what) {
                mactivity.SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val map = msg.obj as Map<String, String>
                    val payResult = PayResult(map)
                    val resultStatus = payResult.resultStatus
                    val bundle = Bundle()
                    bundle.putString("status", resultStatus)
                    mactivity.toActivity(PayResultActivity::class.java, bundle)
                }
            }
        }
    }

    /**
     * 支付宝支付
     */
    fun alipaySuccess(data: String) {
        // payV2 blocks until the payment finishes, so it runs on a new thread, and its result is
        // posted to mHandler for the UI thread.
        val payRunnable = Runnable {
            val alipay = PayTask(this)
            val result = alipay.payV2(data, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler?.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    fun wechatSuccess(data: PayBean.DataBean.DataBean_2) {
        // Copies the server-provided, already-signed parameters into a PayReq, then sendReq passes
        // it to the WeChat app.
        val req = PayReq()
        req.appId = data.appid
        req.nonceStr = data.noncestr
        req.packageValue = data.packagestr
        req.partnerId = data.partnerid
        req.prepayId = data.prepayid
        req.timeStamp = data.timestamp//时间戳
        req.sign = data.sign
        req.extData = "app data"
        api!!.sendReq(req)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        // Matches the "order_pay" value set in Constants.PAY_INTO before paying; the screen
        // finishes with result 888.
        if (messageEvent.message == "order_pay") {
            setResult(888)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so no events reach the destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
