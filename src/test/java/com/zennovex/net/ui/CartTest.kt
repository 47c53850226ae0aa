/*
 * Drives the cart from a course page through the cart screen and checks the backend's cart with
 * serverCart after the key steps. The user starts with course 4 added by API, so adding course 2
 * from its page makes two entries.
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
class CartTest {
    /**
     * Lists the backend's cart as pairs of title and selected flag, read with a blocking call.
     */
    private fun serverCart() = ApiModel.getInstance().cartLb().toBlocking().single().datas!!.map { it.title to it.selected }

    @Test
    fun courseAddedFromItsPageIsListedSelectedSettledAndDeleted() {
        logIn("13711110001")
        ApiModel.getInstance().cartAdd("4").toBlocking().single()
        val course = open(CourseXqActivity::class.java, "kecheng_id" to "2")
        idleUntil { course.course.is_free != null }
        course.click(R.id.llCartAdd)
        toast("加入购物车成功")
        assertEquals("2", course.shows(R.id.tvCartNum))

        val cart = open(CartActivity::class.java)
        val root = cart.root
        root.waitFor("Python 开发实战")
        // Both entries start selected, so 99 plus 49 gives 148.0. Deselecting the first row, 职场沟通,
        // leaves 99.0.
        assertEquals("¥148.0", cart.shows(R.id.tvPrices))
        cart.findViewById<RecyclerView>(R.id.recycler).row(0).findViewById<View>(R.id.ivSelect).performClick()
        idleUntil { cart.shows(R.id.tvPrices) == "¥99.0" }
        assertEquals(listOf("职场沟通" to 0, "Python 开发实战" to 1), serverCart())

        root.tap("结算")
        val order = next(cart)
        assertEquals(CourseOrderSubmitActivity::class.java.name, order.component!!.className)
        assertEquals(2, order.getIntExtra("type", 0))

        // Only the still-selected course is deleted; the deselected one stays on the server.
        root.tap("编辑")
        root.tap("删除")
        val dialog = dialogWith(LibR.id.dialog_sure)
        assertTrue(dialog.texts().contains("确定要删除课程?"))
        dialog.click(LibR.id.dialog_sure)
        idleUntil { !root.texts().contains("Python 开发实战") }
        assertEquals(listOf("职场沟通" to 0), serverCart())
    }
}
