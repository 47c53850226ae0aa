/*
 * Checks the points screen against the backend for a newly logged-in user with two orders. The
 * first order is marked paid, and the second is only submitted. The test expects the balance to
 * read 89, a +99 purchase row and a -10 deduction row in the detail list, and a rules link that
 * opens WebviewActivity on the agreement page.
 */
package com.zennovex.net.ui

import android.widget.TextView
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.utils.Constants
import com.zennovex.net.R
import com.zennovex.net.TestBackend
import com.zennovex.net.api.ApiModel
import com.zennovex.net.idleUntil
import com.zennovex.net.texts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PointsTest {

    @Test
    fun pointsShowTheBalanceTheDetailsAndTheRulesPage() {
        // Read only for its side effect, as logIn does: the backend must be in place before
        // ApiModel.getInstance builds its client.
        TestBackend.server
        logIn("13710000002")
        val api = ApiModel.getInstance()
        // Only this first order is marked paid, using the order_id its submit returned; the second
        // order below is submitted and left as is.
        TestBackend.server.markPaid(api.orderSubmit("", 1, 1, "2", "", "", "", "").toBlocking().single().data!!.order_id)
        api.orderSubmit("", 1, 1, "4", "", "", "10", "").toBlocking().single()

        val points = Robolectric.buildActivity(MyIntegralActivity::class.java).setup().get()
        val screen = points.window.decorView
        // The details load asynchronously, so the test idles until the +99 row is on screen before
        // reading the balance.
        idleUntil { "+99" in screen.texts() }
        // 89 is the 99 earned from the paid order less the 10 deducted by the second order.
        assertEquals("89", points.findViewById<TextView>(R.id.tvIntegrals).text.toString())
        val rows = points.recycler.texts()
        // Filtering to these four labels ignores the rows' other texts while still checking the
        // order: the deduction, submitted last, lists before the purchase bonus.
        assertEquals(listOf("订单抵扣", "-10", "购买课程赠送", "+99"), rows.filter { it in listOf("订单抵扣", "-10", "购买课程赠送", "+99") })

        screen.tap("积分规则")
        // The rules link starts the web screen directly, so its intent is read from the shadow
        // without building that activity.
        val rules = shadowOf(points).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, rules.component!!.className)
        assertEquals(TestBackend.server.baseUrl + "mobile/Agreement/agreement_detail?doc_id=3", rules.getStringExtra("url"))
    }
}
