/*
 * Opens the invoice form with the extras the order page uses, then taps its address field. Inside
 * the picker dialog it taps a province, a city, a district and the confirm button by their visible
 * text. It then checks that the field shows the three choices joined by hyphens.
 */
package com.jallerex.yunlibrary.tools

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zennovex.net.R
import com.zennovex.net.TestBackend
import com.zennovex.net.ui.InvoiceAddActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CityPickerTest {
    /**
     * Searches depth-first for the first TextView whose text matches and clicks it. It returns
     * performClick's result, which is true only if a click listener ran; `any` stops at the first
     * match.
     */
    private fun tap(view: View, text: String): Boolean = when {
        view is TextView && view.text.toString() == text -> view.performClick()
        view is ViewGroup -> (0 until view.childCount).any { tap(view.getChildAt(it), text) }
        else -> false
    }

    @Test
    fun pickedProvinceCityDistrictAreShown() {
        TestBackend.server
        // opened as the order page opens it
        val form = Intent(RuntimeEnvironment.getApplication(), InvoiceAddActivity::class.java)
            .putExtra("type", 1).putExtra("order_id", "").putExtra("invoice_id", "0")
        val address = Robolectric.buildActivity(InvoiceAddActivity::class.java, form).setup().get().findViewById<TextView>(R.id.tvAddr)
        address.performClick()
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        // The label is used as the assertion message, so a failure names the entry that could not
        // be tapped.
        listOf("广东省", "深圳市", "南山区", "确定").forEach { assertEquals(it, true, tap(picker, it)) }
        assertEquals("广东省-深圳市-南山区", address.text.toString())
    }
}
