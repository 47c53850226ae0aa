/*
 * Checks ordering and paying for courses against the test server. It covers the price after a
 * coupon, a promo code and points, attaching an invoice, the Alipay and WeChat answers, free
 * enrolment and zero-price orders, where the result screen leads, and paying, cancelling and
 * deleting from the order detail. Screens are opened with shared helpers, and orders are read back
 * with blocking calls through `orderLb`. A success answer from a payment service leaves the order
 * unpaid (status 0), as the assertions here require. The submit screen is paused and resumed
 * between steps, so each later click lands on a resumed screen.
 */
package com.zennovex.net.ui

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.jallerex.yunlibrary.R as LibR
import com.jallerex.yunlibrary.utils.Constants
import com.zennovex.net.R
import com.zennovex.net.TestBackend
import com.zennovex.net.api.ApiModel
import com.zennovex.net.idleUntil
import com.zennovex.net.texts
import com.zennovex.net.wxapi.WXPayEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrderTest {
    private val api get() = ApiModel.getInstance()
    /**
     * Returns the first page of orders of the given list type; type 1 holds unpaid orders and type
     * 2 the settled ones this file checks.
     */
    private fun orders(type: Int) = api.orderLb(type, 1).toBlocking().single().datas!!
    /**
     * Each unpaid order is reduced to its amount and status, so one call checks both the price
     * charged and that the order is still unpaid.
     */
    private fun unpaid() = orders(1).map { it.total_amount to it.order_status }
    /**
     * Picks the first coupon in the open coupon dialog; each of these tests has claimed exactly
     * one coupon.
     */
    private fun pickCoupon() = dialogWith(R.id.recycler).findViewById<RecyclerView>(R.id.recycler).row(0).performClick()

    @Test
    fun courseOrderWithCouponAndInvoiceStaysUnpaidUntilAlipayAnswersPaid() {
        TestBackend.server
        logIn("13711120001")
        // Claiming coupon "1" first is what puts "新人券" in the coupon dialog.
        api.getCoupon("1").toBlocking().single()
        val controller = start(CourseOrderSubmitActivity::class.java, "type" to 1, "kecheng_id" to "1")
        val screen = controller.get()
        screen.root.waitFor("¥199.0")
        screen.click(R.id.tvCoupon)
        assertTrue(dialogWith(R.id.recycler).texts().contains("新人券"))
        pickCoupon()
        // A ¥20 coupon on the ¥199 course gives 199 − 20 = ¥179.
        assertEquals("-¥20.0", screen.shows(R.id.tvCoupon))
        assertEquals("¥179.0", screen.shows(R.id.tvPrices))
        screen.click(R.id.tvPay)
        // Paying without choosing a method only shows a toast.
        toast("请选择支付方式")

        screen.click(R.id.tvInvoice)
        val ask = next(screen)
        val form = (build(ask) as InvoiceAddActivity).apply { fillAndConfirm("王五") }
        val invoice = shadowOf(form).resultIntent
        // The form's result intent is delivered back to the submit screen with code 888, the code
        // the form finishes with.
        shadowOf(screen).receiveResult(ask, 888, invoice)
        assertEquals("开发票", screen.shows(R.id.tvInvoice))
        controller.pause().resume()
        screen.click(R.id.tvInvoice)
        // Tapping the invoice again opens the form for editing with the saved `invoice_id`, and
        // the form reloads the entered name.
        val edit = opened(screen)
        assertEquals(invoice.getStringExtra("invoice_id"), edit.intent.getStringExtra("invoice_id"))
        edit.root.waitFor("王五")

        controller.pause().resume()
        screen.click(R.id.llAlipay)
        screen.click(R.id.tvPay)
        // Alipay with no answer queued gives the failure screen, which still shows ¥179.0 but no
        // "查看订单".
        val failed = opened(screen).root.texts()
        assertTrue(failed.containsAll(listOf("支付失败", "¥179.0")))
        assertFalse(failed.contains("查看订单"))
        // The failed attempt still leaves one unpaid ¥179 order on the server, carrying the
        // invoice id.
        assertEquals(listOf(179.0 to 0), unpaid())
        assertEquals(invoice.getStringExtra("invoice_id"), orders(1)[0].invoice_id)

        controller.pause().resume()
        // Queues "9000" as the answer to the next pay call; the result screen shows "支付成功" for it.
        PayTask.answerNext("9000")
        screen.click(R.id.tvPay)
        val paid = opened(screen)
        assertTrue(paid.root.texts().containsAll(listOf("支付成功", "查看订单", "去学习")))
        // Paying again reuses the same order: there is still one order, still unpaid.
        assertEquals("same order, unpaid until the payment notice", listOf(179.0 to 0), unpaid())
        paid.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        idleUntil { screen.isFinishing }
        // Pressing back on the result screen finishes the submit screen with result code 888.
        assertEquals(888, shadowOf(screen).resultCode)
    }

    /** WeChat's part: it sends its answer to the PayReq to the app's pay entry, which closes on the result screen. */
    private fun wechatAnswers(code: Int): Activity {
        val app = RuntimeEnvironment.getApplication()
        // `PayResp.toBundle` writes `errCode` into the bundle the pay entry reads.
        val answer = Bundle().also { PayResp().apply { errCode = code }.toBundle(it) }
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token")
        // `MMessageActV2.send` starts the named entry activity in this app, and the next line
        // takes that started intent from the shadow application.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXPayEntryActivity::class.java.name
            content = "weixin://sendresp"
            bundle = answer
        })
        val intent = shadowOf(app).nextStartedActivity
        assertTrue("declared for WeChat", app.packageManager.resolveActivity(intent, 0) != null)
        val entry = build(intent)
        // The pay entry finishes at once and passes the answer on, so the screen it opened is
        // returned.
        assertTrue(entry.isFinishing)
        return opened(entry)
    }

    @Test
    fun wechatOrderShowsTheResultThatWechatAnswers() {
        TestBackend.server
        logIn("13711120005")
        val screen = open(CourseOrderSubmitActivity::class.java, "type" to 1, "kecheng_id" to "1")
        screen.root.waitFor("¥199.0")
        screen.click(R.id.llWechat)
        // `ORDER_PRICE` is cleared so that the wait below sees it filled again by the new pay
        // request.
        Constants.ORDER_PRICE = ""
        screen.click(R.id.tvPay)
        idleUntil { Constants.ORDER_PRICE.isNotEmpty() }
        assertEquals(listOf("微信支付"), orders(1).map { it.pay_name })
        val cancelled = wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL).root.texts()
        assertTrue(cancelled.contains("支付失败"))
        assertFalse(cancelled.contains("查看订单"))
        assertTrue(wechatAnswers(BaseResp.ErrCode.ERR_OK).root.texts().containsAll(listOf("支付成功", "¥199.0", "查看订单")))
        // Even after WeChat answers OK, the ¥199 order stays unpaid.
        assertEquals("unpaid until the payment notice", listOf(199.0 to 0), unpaid())
    }

    @Test
    fun payPriceTakesOneOfCouponOrCodeAndWholeYuanOfPoints() {
        TestBackend.server
        logIn("13711120002")
        // A course-1 order is paid before courses 2 and 4 are added to the cart; the cart then
        // totals ¥148 and shows 199 points.
        TestBackend.server.markPaid(api.orderSubmit("", 1, 1, "1", "", "", "0", "0").toBlocking().single().data!!.order_id!!)
        listOf("2", "4").forEach { api.cartAdd(it).toBlocking().single() }
        api.getCoupon("1").toBlocking().single()
        val screen = open(CourseOrderSubmitActivity::class.java, "type" to 2)
        screen.root.waitFor("¥148.0")
        assertTrue(screen.root.texts().contains("积分(199积分)"))
        screen.click(R.id.tvCoupon)
        pickCoupon()
        // The coupon takes ¥20 off: 148 − 20 = ¥128. A promo code is then refused while a coupon
        // is chosen.
        assertEquals("¥128.0", screen.shows(R.id.tvPrices))
        screen.click(R.id.tvCode)
        toast("优惠券和优惠码只能选择一种使用！")

        screen.click(R.id.llIntegral)
        val points = dialogWith(R.id.etIntegral)
        points.click(R.id.ll2)
        val input = points.findViewById<EditText>(R.id.etIntegral)
        input.setText("300")
        // Typing 300, which is more than the 199 points held, leaves "30" in the box.
        assertEquals("more than the 199 points held", "30", input.text.toString())
        input.setText("150")
        // 150 points shows a deduction of ¥1, so the price becomes 128 − 1 = ¥127.
        assertEquals("¥1", points.findViewById<TextView>(R.id.tvPrice).text.toString())
        points.click(R.id.tvSure)
        assertEquals("¥127.0", screen.shows(R.id.tvPrices))

        screen.click(R.id.tvCoupon)
        pickCoupon()
        // Picking the coupon again removes it: 148 − 1 = ¥147.
        assertEquals("coupon dropped", "¥147.0", screen.shows(R.id.tvPrices))
        screen.click(R.id.tvCode)
        val code = dialogWith(R.id.etCode)
        code.click(R.id.tvVerify)
        toast("请输入优惠码")
        code.findViewById<EditText>(R.id.etCode).setText("NOPE")
        code.click(R.id.tvVerify)
        idleUntil { code.findViewById<TextView>(R.id.tvHint).text.toString() == "优惠码无效" }
        code.click(R.id.tvSure)
        idleUntil { !code.isShowing }
        // An empty code gives a toast, and an invalid code shows "优惠码无效". Confirming then closes
        // the dialog without changing the price.
        assertEquals("¥147.0", screen.shows(R.id.tvPrices))

        screen.click(R.id.tvCoupon)
        pickCoupon()
        screen.click(R.id.llAlipay)
        screen.click(R.id.tvPay)
        next(screen)
        // Paying after re-picking the coupon creates one unpaid ¥127 order, the price the screen
        // showed.
        assertEquals("the server charges what the screen showed", listOf(127.0 to 0), unpaid())
        // 199 − 150 = 49 points remain, so all 150 points are spent even though only ¥1 is taken
        // off.
        assertEquals("49", api.myIntegral(1).toBlocking().single().data!!.pay_points)
    }

    @Test
    fun freeCourseIsEnrolledFromItsPageAndAZeroOrderIsSettledAtOnce() {
        TestBackend.server
        logIn("13711120003")
        val course = open(CourseXqActivity::class.java, "kecheng_id" to "3")
        // Course "3" offers "购买课程"; tapping it enrols at once with "领取成功", and the button turns to
        // "已购买".
        idleUntil { course.shows(R.id.tvPay) == "购买课程" }
        course.click(R.id.tvPay)
        toast("领取成功")
        idleUntil { course.shows(R.id.tvPay) == "已购买" }

        val screen = open(CourseOrderSubmitActivity::class.java, "type" to 1, "kecheng_id" to "6")
        screen.root.waitFor("¥19.0")
        screen.click(R.id.tvCode)
        val code = dialogWith(R.id.etCode)
        code.findViewById<EditText>(R.id.etCode).setText("ZX2024")
        code.click(R.id.tvVerify)
        idleUntil { code.findViewById<TextView>(R.id.tvHint).text.toString() == "优惠码有效 抵扣 ¥30" }
        code.click(R.id.tvSure)
        // The ¥30 code is more than the ¥19 price, so the total shows "¥0.00" rather than a
        // negative amount.
        idleUntil { screen.shows(R.id.tvCode) == "-¥30.0" }
        assertEquals("¥0.00", screen.shows(R.id.tvPrices))
        screen.click(R.id.llWechat)
        screen.click(R.id.tvPay)
        // A zero-price order goes straight to the success screen, with no answer from a payment
        // service.
        assertTrue(opened(screen).root.texts().containsAll(listOf("支付成功", "¥0.00")))
        // The settled list holds two zero-amount orders with status 4, both created by this test.
        assertEquals(listOf(0.0 to 4, 0.0 to 4), orders(2).map { it.total_amount to it.order_status })
    }

    @Test
    fun paidResultLeadsToAllOrdersOrBackToStudy() {
        TestBackend.server
        logIn("13711120004")
        val main = open(MainActivity::class.java)
        // The result screen reads `PAY_INTO` and `ORDER_PRICE` from `Constants`, so they are set
        // before it is opened with status "9000".
        Constants.PAY_INTO = "order_pay"
        Constants.ORDER_PRICE = "99.0"
        val result = open(PayResultActivity::class.java, "status" to "9000")
        assertTrue(result.root.texts().containsAll(listOf("支付成功", "¥99.0")))
        result.click(R.id.tvOrder)
        val orders = next(result)
        assertEquals(MyOrderActivity::class.java.name, orders.component!!.className)
        // "查看订单" opens `MyOrderActivity` at `pos` 0.
        assertEquals(0, orders.getIntExtra("pos", -1))
        result.click(R.id.tvLast)
        assertTrue(result.isFinishing)
        assertFalse(main.isFinishing)
        // "去学习" finishes only the result screen; the main screen stays and its pager moves to page
        // 2.
        idleUntil { main.findViewById<ViewPager>(R.id.viewpager).currentItem == 2 }
    }

    @Test
    fun unpaidOrderIsListedPaidAgainCancelledAndDeleted() {
        TestBackend.server
        logIn("13711130001")
        val id = api.orderSubmit("", 1, 1, "2", "", "", "0", "0").toBlocking().single().data!!.order_id!!
        fun order() = api.orderXq(id).toBlocking().single().data
        val list = start(MyOrderActivity::class.java, "pos" to 1)
        // `pos` 1 shows the fragment whose `type` is 1, where the unpaid order is listed with
        // "等待付款".
        val tab = list.get().supportFragmentManager.fragments.first { (it as MyOrderFragment).type == 1 }.requireView()
        tab.waitFor("等待付款")
        assertTrue(tab.texts().containsAll(listOf("Python 开发实战", "去支付")))
        tab.tap("去支付")
        val open = next(list.get())
        assertEquals(id, open.getStringExtra("order_id"))

        val detail = build(open)
        detail.root.waitFor("等待付款")
        detail.click(R.id.tvSure)
        // In the pay dialog, the WeChat option is chosen before confirming. The server then
        // records "微信支付" as the order's pay name.
        dialogWith(R.id.dialog_wx).click(R.id.dialog_wx)
        dialogWith(R.id.dialog_wx).click(R.id.dialogSure)
        idleUntil { order()!!.pay_name == "微信支付" }
        detail.click(R.id.tvCancel)
        assertTrue(dialogWith(LibR.id.dialog_sure).texts().contains("确定要取消订单？"))
        dialogWith(LibR.id.dialog_sure).click(LibR.id.dialog_sure)
        idleUntil { detail.isFinishing }
        // After a confirmed cancel the detail screen finishes and the order's status becomes 5.
        assertEquals(5, order()!!.order_status)

        // The same intent builds a new detail screen that now shows "已取消". There `tvCancel`
        // deletes the order, and the screen finishes with 888.
        val again = build(open)
        again.root.waitFor("已取消")
        again.click(R.id.tvCancel)
        dialogWith(LibR.id.dialog_sure).click(LibR.id.dialog_sure)
        idleUntil { again.isFinishing }
        assertEquals(888, shadowOf(again).resultCode)
        assertEquals(null, order())
        // Pausing and resuming the list reloads it, and the deleted order's row disappears.
        list.pause().resume()
        idleUntil { !tab.texts().contains("Python 开发实战") }
    }
}
