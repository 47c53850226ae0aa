package com.zennovex.net.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.yunlibrary.R as LibR
import com.zennovex.net.R
import com.zennovex.net.TestBackend
import com.zennovex.net.api.ApiModel
import com.zennovex.net.idleUntil
import com.zennovex.net.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyOrderTest {
    private val api get() = ApiModel.getInstance()

    @Test
    fun unpaidOrderIsListedPaidAgainCancelledAndDeleted() {
        TestBackend.server
        signIn("13711130001")
        val id = api.orderSubmit("", 1, 1, "2", "", "", "0", "0").toBlocking().single().data!!.order_id!!
        fun order() = api.orderXq(id).toBlocking().single().data
        val list = start(MyOrderActivity::class.java, "pos" to 1)
        val listRoot = list.get().supportFragmentManager.fragments.first { (it as MyOrderFragment).type == 1 }.requireView()
        listRoot.await("等待付款")
        assertTrue(listRoot.texts().containsAll(listOf("Python 开发实战", "去支付")))
        listRoot.tap("去支付")
        val open = shadowOf(list.get()).nextStartedActivity
        assertEquals(id, open.getStringExtra("order_id"))

        val detail = Robolectric.buildActivity(MyOrderXqActivity::class.java, open).setup()
        val root = detail.get().window.decorView
        root.await("等待付款")
        root.tap("确认支付")
        val pay = dialogWith(R.id.dialog_wx)
        pay.findViewById<View>(R.id.dialog_wx).performClick()
        pay.findViewById<View>(R.id.dialogSure).performClick()
        idleUntil { order()!!.pay_name == "微信支付" }
        root.tap("确认支付")
        val pay2 = dialogWith(R.id.dialog_ali)
        pay2.findViewById<View>(R.id.dialog_ali).performClick()
        pay2.findViewById<View>(R.id.dialogSure).performClick()
        idleUntil { shadowOf(detail.get()).peekNextStartedActivity() != null }
        assertEquals("6001", shadowOf(detail.get()).nextStartedActivity.getStringExtra("status"))
        assertEquals(0, order()!!.order_status)

        root.tap("取消订单")
        assertTrue(dialogWith(LibR.id.dialog_sure).texts().contains("确定要取消订单？"))
        dialogWith(LibR.id.dialog_sure).findViewById<View>(LibR.id.dialog_sure).performClick()
        idleUntil { detail.get().isFinishing }
        assertEquals(5, order()!!.order_status)

        val again = Robolectric.buildActivity(MyOrderXqActivity::class.java, open).setup().get()
        again.window.decorView.await("已取消")
        again.window.decorView.tap("删除")
        dialogWith(LibR.id.dialog_sure).findViewById<View>(LibR.id.dialog_sure).performClick()
        idleUntil { again.isFinishing }
        assertEquals(888, shadowOf(again).resultCode)
        assertEquals(null, order())
        list.pause().resume()
        idleUntil { !listRoot.texts().contains("Python 开发实战") }
    }
}
