/*
 * Exercises the paging of the points screen against TestBackend, going through the RecyclerView
 * the screen builds. A logged-in user first gets one paid order and five spend-and-refund pairs,
 * which makes eleven point rows. The test then checks the first page, a next-page load that fails
 * while the backend is down, and a later retry that succeeds. It also checks the end-of-data
 * footer and that a refresh goes back to page one. Requests answer on the main looper, so every
 * step waits with idleUntil.
 */
package com.jallerex.yunlibrary.base

import com.zennovex.net.TestBackend
import com.zennovex.net.api.ApiModel
import com.zennovex.net.idleUntil
import com.zennovex.net.texts
import com.zennovex.net.ui.MyIntegralActivity
import com.zennovex.net.ui.logIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import com.jallerex.yunlibrary.R

/** Paging of the base list screens, through the points screen (BaseListActivity). */
@RunWith(RobolectricTestRunner::class)
class BaseListActivityTest {
    private val api get() = ApiModel.getInstance()

    /** Each time: an order spends one point, then its cancellation gives it back (two detail rows). */
    private fun spendAndRefund(times: Int) = repeat(times) {
        // toBlocking().single() waits for the submit answer, and its order_id feeds the cancel,
        // which is waited for too. The rows therefore exist on the backend before the screen asks
        // for them.
        api.orderCancel(api.orderSubmit("", 1, 1, "4", "", "", "1", "").toBlocking().single().data!!.order_id).toBlocking().single()
    }

    @Test
    fun refreshLoadsPageOneScrollingLoadsTheNextAndAnEmptyPageStopsIt() {
        // The value is unused; the property is read only so that the backend is set up before the
        // first request.
        TestBackend.server
        logIn("13710000011")
        // One paid order plus five pairs gives 1 + 5 × 2 = 11 rows. Page one shows 10 and page two
        // shows the remaining 1.
        TestBackend.server.markPaid(api.orderSubmit("", 1, 1, "2", "", "", "", "").toBlocking().single().data!!.order_id)
        spendAndRefund(5)
        val points = Robolectric.buildActivity(MyIntegralActivity::class.java).setup().get()
        val list = points.recycler
        val rows = { list.originAdapter.itemCount }
        fun scrollToEnd() = list.smoothScrollToPosition(list.adapter!!.itemCount - 1)
        idleUntil { rows() == 10 }

        // Scrolling to the end asks for page two. With the backend down, that request fails into
        // the net_error toast and the list keeps its 10 rows.
        TestBackend.down {
            scrollToEnd()
            idleUntil { ShadowToast.getTextOfLatestToast() == points.getString(R.string.net_error) }
        }
        // Going back to the top and waiting for layout to settle lets the next scroll to the end
        // trigger a fresh load-more.
        list.scrollToPosition(0)
        idleUntil { !list.isLayoutRequested }
        scrollToEnd()
        idleUntil { rows() == 11 }
        scrollToEnd()
        // Page three has no rows, so the list shows its end footer text instead of adding rows.
        idleUntil { "没有更多数据啦" in list.texts() }
        // Ten more rows now exist on the backend, but after the footer another scroll must not
        // load them. The one-second idleUntil only runs the looper, its timeout is swallowed, and
        // the count stays at 11.
        spendAndRefund(5)
        scrollToEnd()
        runCatching { idleUntil(1) { false } }
        assertEquals(11, rows())

        // A refresh reloads page one, so the count drops back to 10. The top row is the text of a
        // cancellation refund from the latest pairs.
        points.getrefreshLayout().autoRefresh()
        idleUntil { rows() == 10 }
        list.scrollToPosition(0)
        idleUntil { list.texts().firstOrNull() == "取消订单退回" }
    }
}
