package com.zennovex.net.ui

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.zennovex.net.R
import com.zennovex.net.TestBackend
import com.zennovex.net.api.ApiModel
import com.zennovex.net.idleUntil
import com.zennovex.net.texts
import com.jallerex.yunlibrary.utils.Constants
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class OrderTest {
    private val api get() = ApiModel.getInstance()
    private fun unpaid() = api.orderLb(1, 1).toBlocking().single().datas!!.map { it.total_amount to it.order_status }
    private fun pickCoupon() = dialogWith(R.id.recycler).findViewById<RecyclerView>(R.id.recycler).row(0).performClick()

    @Test
    fun courseOrderWithCouponStaysUnpaidUntilAlipayAnswersPaid() {
        TestBackend.server
        signIn("13711120001")
        api.getCoupon("1").toBlocking().single()
        val controller = start(CourseOrderSubmitActivity::class.java, "type" to 1, "kecheng_id" to "1")
        val screen = controller.get()
        val root = screen.window.decorView
        root.await("¥199.0")
        screen.findViewById<View>(R.id.tvCoupon).performClick()
        assertTrue(dialogWith(R.id.recycler).texts().contains("新人券"))
        pickCoupon()
        assertEquals("-¥20.0", screen.findViewById<TextView>(R.id.tvCoupon).text.toString())
        assertEquals("¥179.0", screen.findViewById<TextView>(R.id.tvPrices).text.toString())
        root.tap("立即支付")
        toast("请选择支付方式")

        screen.findViewById<View>(R.id.llAlipay).performClick()
        root.tap("立即支付")
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val failed = opened(screen).window.decorView
        assertTrue(failed.texts().containsAll(listOf("支付失败", "¥179.0")))
        assertFalse(failed.texts().contains("查看订单"))
        assertEquals(listOf(179.0 to 0), unpaid())

        controller.pause().resume()
        PayTask.answerNext("9000")
        root.tap("立即支付")
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val paid = opened(screen)
        assertTrue(paid.window.decorView.texts().containsAll(listOf("支付成功", "查看订单", "去学习")))
        assertEquals("the same order is paid again, and stays unpaid until the payment notice", listOf(179.0 to 0), unpaid())
        paid.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        idleUntil { screen.isFinishing }
        assertEquals(888, shadowOf(screen).resultCode)
    }

    @Test
    fun payPriceTakesOneOfCouponOrCodeAndWholeYuanOfPoints() {
        TestBackend.server
        signIn("13711120002")
        TestBackend.server.markPaid(api.orderSubmit("", 1, 1, "1", "", "", "0", "0").toBlocking().single().data!!.order_id!!)
        listOf("2", "4").forEach { api.cartAdd(it).toBlocking().single() }
        api.getCoupon("1").toBlocking().single()
        val screen = open(CourseOrderSubmitActivity::class.java, "type" to 2)
        val root = screen.window.decorView
        val price = screen.findViewById<TextView>(R.id.tvPrices)
        root.await("¥148.0")
        assertTrue(root.texts().contains("积分(199积分)"))
        screen.findViewById<View>(R.id.tvCoupon).performClick()
        pickCoupon()
        assertEquals("¥128.0", price.text.toString())
        screen.findViewById<View>(R.id.tvCode).performClick()
        toast("优惠券和优惠码只能选择一种使用！")

        screen.findViewById<View>(R.id.llIntegral).performClick()
        val points = dialogWith(R.id.etIntegral)
        points.findViewById<View>(R.id.ll2).performClick()
        val input = points.findViewById<EditText>(R.id.etIntegral)
        input.setText("300")
        assertEquals("more than the 199 points held is refused", "30", input.text.toString())
        input.setText("150")
        assertEquals("¥1", points.findViewById<TextView>(R.id.tvPrice).text.toString())
        points.findViewById<View>(R.id.tvSure).performClick()
        assertEquals("¥127.0", price.text.toString())

        screen.findViewById<View>(R.id.tvCoupon).performClick()
        pickCoupon()
        assertEquals("coupon dropped", "¥147.0", price.text.toString())
        screen.findViewById<View>(R.id.tvCode).performClick()
        val code = dialogWith(R.id.etCode)
        code.findViewById<View>(R.id.tvVerify).performClick()
        toast("请输入优惠码")
        code.findViewById<EditText>(R.id.etCode).setText("NOPE")
        code.findViewById<View>(R.id.tvVerify).performClick()
        idleUntil { code.findViewById<TextView>(R.id.tvHint).text.toString() == "优惠码无效" }
        code.findViewById<View>(R.id.tvSure).performClick()
        idleUntil { !code.isShowing }
        assertEquals("¥147.0", price.text.toString())

        screen.findViewById<View>(R.id.tvCoupon).performClick()
        pickCoupon()
        screen.findViewById<View>(R.id.llAlipay).performClick()
        root.tap("立即支付")
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals("the server charges what the screen showed", listOf(127.0 to 0), unpaid())
        assertEquals("49", api.myIntegral(1).toBlocking().single().data!!.pay_points)
    }

    @Test
    fun freeCourseIsEnrolledFromItsPageAndAZeroOrderIsSettledAtOnce() {
        TestBackend.server
        signIn("13711120003")
        val course = open(CourseXqActivity::class.java, "kecheng_id" to "3")
        val buy = course.findViewById<TextView>(R.id.tvPay)
        idleUntil { buy.text.toString() == "购买课程" }
        buy.performClick()
        toast("领取成功")
        idleUntil { buy.text.toString() == "已购买" }

        val screen = open(CourseOrderSubmitActivity::class.java, "type" to 1, "kecheng_id" to "6")
        val root = screen.window.decorView
        root.await("¥19.0")
        screen.findViewById<View>(R.id.tvCode).performClick()
        val code = dialogWith(R.id.etCode)
        code.findViewById<EditText>(R.id.etCode).setText("ZX2024")
        code.findViewById<View>(R.id.tvVerify).performClick()
        idleUntil { code.findViewById<TextView>(R.id.tvHint).text.toString() == "优惠码有效 抵扣 ¥30" }
        code.findViewById<View>(R.id.tvSure).performClick()
        idleUntil { screen.findViewById<TextView>(R.id.tvCode).text.toString() == "-¥30.0" }
        assertEquals("¥0.00", screen.findViewById<TextView>(R.id.tvPrices).text.toString())
        screen.findViewById<View>(R.id.llWechat).performClick()
        root.tap("立即支付")
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertTrue(opened(screen).window.decorView.texts().containsAll(listOf("支付成功", "¥0.00")))
        assertEquals(listOf(0.0 to 4, 0.0 to 4), api.orderLb(2, 1).toBlocking().single().datas!!.map { it.total_amount to it.order_status })
    }

    @Test
    fun paidResultLeadsToAllOrdersOrBackToStudy() {
        TestBackend.server
        signIn("13711120004")
        val main = open(MainActivity::class.java)
        Constants.PAY_INTO = "order_pay"
        Constants.ORDER_PRICE = "99.0"
        val result = open(PayResultActivity::class.java, "status" to "9000")
        val root = result.window.decorView
        assertTrue(root.texts().containsAll(listOf("支付成功", "¥99.0")))
        root.tap("查看订单")
        val orders = shadowOf(result).nextStartedActivity
        assertEquals(MyOrderActivity::class.java.name, orders.component!!.className)
        assertEquals(0, orders.getIntExtra("pos", -1))
        root.tap("去学习")
        assertTrue(result.isFinishing)
        assertFalse(main.isFinishing)
        idleUntil { main.findViewById<ViewPager>(R.id.viewpager).currentItem == 2 }
    }
}
