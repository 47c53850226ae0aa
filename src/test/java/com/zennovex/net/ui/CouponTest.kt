/*
 * Claims a coupon in CouponGetActivity and deletes it from MyCouponActivity, comparing the
 * backend's coupon names from mine() after each step.
 */
package com.zennovex.net.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.yunlibrary.R as LibR
import com.zennovex.net.R
import com.zennovex.net.api.ApiModel
import com.zennovex.net.idleUntil
import com.zennovex.net.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CouponTest {
    /**
     * Names of the coupons that myCoupon(1, 1) returns for the logged-in user, read with a
     * blocking call.
     */
    private fun mine() = ApiModel.getInstance().myCoupon(1, 1).toBlocking().single().datas!!.map { it.name }

    @Test
    fun couponClaimedInTheCentreIsListedAsMineAndDeleted() {
        logIn("13711150001")
        val centre = open(CouponGetActivity::class.java)
        centre.root.waitFor("新人券")
        val list = centre.findViewById<RecyclerView>(R.id.recycler)
        list.row(0).findViewById<View>(R.id.tvInto).performClick()
        toast("领取成功")
        idleUntil { list.row(0).texts().contains("已领取") }
        assertEquals(listOf("新人券"), mine())

        val page = open(MyCouponActivity::class.java)
        // Each fragment is cast to MyCouponFragment during the search, and the one with type 1
        // holds the list the claimed coupon appears in.
        val usable = page.supportFragmentManager.fragments.first { (it as MyCouponFragment).type == 1 }.requireView()
        usable.waitFor("新人券")
        // A long press on the row asks for confirmation before deleting.
        usable.findViewById<RecyclerView>(R.id.recycler).row(0).performLongClick()
        val dialog = dialogWith(LibR.id.dialog_sure)
        assertTrue(dialog.texts().contains("确定要删除优惠券吗？"))
        dialog.click(LibR.id.dialog_sure)
        toast("删除成功")
        idleUntil { !usable.texts().contains("新人券") }
        assertEquals(emptyList<String>(), mine())
    }
}
