/*
 * Tests the invoice form (`InvoiceAddActivity`) and the invoice list and detail screens. One test
 * applies for an invoice on a paid order from the order list, finds it in the list and detail, has
 * the server issue it and then deletes it. The other test walks the form's checks field by field
 * and its "no invoice" choice. The top-level helpers `prefilled` and `fillAndConfirm` are
 * extension functions on the form, so the order tests can reuse them.
 */
package com.zennovex.net.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.yunlibrary.R as LibR
import com.zennovex.net.R
import com.zennovex.net.TestBackend
import com.zennovex.net.api.ApiModel
import com.zennovex.net.idleUntil
import com.zennovex.net.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf

/** Lets the form's prefill request answer before the form is filled in. */
fun InvoiceAddActivity.prefilled() {
    // This waits by wall-clock time, not by a condition: `idleUntil` keeps running the looper
    // until one second has passed.
    val end = System.currentTimeMillis() + 1000
    idleUntil { System.currentTimeMillis() > end }
}

/** Fills the form for a person, the address picked in the city picker, and confirms it. */
fun InvoiceAddActivity.fillAndConfirm(name: String) {
    // The form is filled only after the prefill wait, so the prefill answer cannot overwrite the
    // typed text.
    prefilled()
    mapOf(R.id.etRise to name, R.id.etName to name, R.id.etMobile to "13700000000", R.id.etAddrInfo to "科技园1号")
        .forEach { (field, text) -> findViewById<EditText>(field).setText(text) }
    click(R.id.tvAddr)
    val picker = ShadowDialog.getLatestDialog().window!!.decorView
    // The picker is tapped in order: province, city, district, then confirm. Each level must be
    // chosen before the next one is offered.
    listOf("广东省", "深圳市", "南山区", "确定").forEach { picker.tap(it) }
    click(R.id.tvSure)
    // The form finishes only when it accepts the input, so this wait is what proves the input
    // passed.
    idleUntil { isFinishing }
}

@RunWith(RobolectricTestRunner::class)
class InvoiceTest {
    /**
     * The getter returns `ApiModel.getInstance()` on each use instead of holding one instance in
     * the test.
     */
    private val api get() = ApiModel.getInstance()

    /**
     * Clicking the field opens a dialog that contains `dialog_recycler`, and `pick` is the index
     * of the row clicked in it.
     */
    private fun InvoiceAddActivity.type(field: Int, pick: Int) {
        click(field)
        dialogWith(LibR.id.dialog_recycler).findViewById<RecyclerView>(LibR.id.dialog_recycler).row(pick).performClick()
    }

    @Test
    fun paidOrderInvoiceIsAppliedListedIssuedAndDeleted() {
        TestBackend.server
        logIn("13711140001")
        val id = api.orderSubmit("", 1, 1, "2", "", "", "0", "0").toBlocking().single().data!!.order_id!!
        TestBackend.server.markPaid(id)
        val orders = open(MyOrderActivity::class.java, "pos" to 2)
        // The test picks the order fragment whose `type` is 2, the tab opened by `pos` 2, where
        // the paid order is listed with "申请开票".
        val done = orders.supportFragmentManager.fragments.first { (it as MyOrderFragment).type == 2 }.requireView()
        done.waitFor("申请开票")
        done.tap("申请开票")
        val form = (opened(orders) as InvoiceAddActivity).apply { fillAndConfirm("张三") }
        // A confirmed form finishes with result code 888.
        assertEquals(888, shadowOf(form).resultCode)

        val list = open(MyInvoiceActivity::class.java)
        list.root.waitFor("张三")
        list.findViewById<RecyclerView>(R.id.recycler).row(0).performClick()
        // One detail intent is built twice, before and after the server issues the invoice, so
        // each build reads fresh server data.
        val detail = next(list)
        val applied = build(detail)
        applied.root.waitFor("已申请")
        // The address line joins province, city and district with "-" and then appends the typed
        // street address.
        assertTrue(applied.root.texts().contains("地址：广东省-深圳市-南山区科技园1号"))
        // While the invoice is only applied for, the delete button is hidden; after issue it is
        // shown and deleting closes the screen with 888.
        assertFalse(applied.findViewById<View>(R.id.tvDelete).isShown)

        assertTrue(TestBackend.server.issueInvoice(id))
        val issued = build(detail)
        issued.root.waitFor("已开票")
        issued.findViewById<View>(R.id.tvDelete).apply { assertTrue(isShown) }.performClick()
        idleUntil { issued.isFinishing }
        assertEquals(888, shadowOf(issued).resultCode)
        assertEquals(emptyList<Any>(), api.myInvoice(1).toBlocking().single().datas)
    }

    @Test
    fun formIsCheckedFieldByFieldAndNoInvoiceSendsNothing() {
        TestBackend.server
        logIn("13711140002")
        // The form opens with `type` 1, an empty `order_id` and `invoice_id` "0".
        val form = open(InvoiceAddActivity::class.java, "type" to 1, "order_id" to "", "invoice_id" to "0").apply { prefilled() }
        fun sure(toast: String) {
            form.click(R.id.tvSure)
            toast(toast)
        }
        // Each toast names the first field still missing. Filling that field moves the next click
        // on to the next check.
        sure("请填写“个人”或您的姓名")
        // Choosing the company title (row 1) adds checks for the company name and the tax code.
        form.type(R.id.tvInvoiceRise, 1)
        sure("请填写公司名称")
        form.findViewById<EditText>(R.id.etRise).setText("某某科技有限公司")
        sure("请输入统一社会信用代码")
        form.findViewById<EditText>(R.id.etCode).setText("91440300MA5XXXXX")
        // Invoice type row 1 also asks for bank details; switching back to row 0 drops that check.
        form.type(R.id.tvInvoiceType, 1)
        sure("请输入开户行名称")
        form.type(R.id.tvInvoiceType, 0)
        sure("请输入收件人姓名")
        form.findViewById<EditText>(R.id.etName).setText("李四")
        form.findViewById<EditText>(R.id.etMobile).setText("13711140002")
        sure("请选择收票人地区")

        // Switching the title back to a person after choosing type 1 resets the type to "增值税普通发票"
        // and disables the type field.
        form.type(R.id.tvInvoiceType, 1)
        form.type(R.id.tvInvoiceRise, 0)
        val type = form.findViewById<TextView>(R.id.tvInvoiceType)
        assertEquals("增值税普通发票", type.text.toString())
        assertFalse(type.isEnabled)

        // `llNo` chooses no invoice: submitting then returns `invoice_id` "0" and finishes without
        // any of the checks above.
        form.click(R.id.llNo)
        form.click(R.id.tvSure)
        assertEquals("0", shadowOf(form).resultIntent.getStringExtra("invoice_id"))
        assertTrue(form.isFinishing)
    }
}
