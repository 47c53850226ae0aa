/*
 * Shows the details of one invoice for the order id passed in the launching intent. initData asks
 * the presenter for the record, and getXqSuccess fills the text views from the returned bean and
 * then reveals the content layout. The invoice_id saved in getXqSuccess is what the delete button
 * sends to the presenter, so it only holds a real id after that method has run.
 */
package com.zennovex.net.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zennovex.net.R
import com.zennovex.net.bean.InvoiceBean
import com.zennovex.net.presenter.MyInvoiceXqPresenter
import com.zennovex.net.tools.AppDataUtils
import com.jallerex.yunlibrary.base.BaseActivity

class MyInvoiceXqActivity:BaseActivity<MyInvoiceXqActivity,MyInvoiceXqPresenter>() {
    /**
     * When the extra is absent, toString() on the null result yields the text "null" instead of
     * throwing.
     */
    private val orderId by lazy { intent.getStringExtra("order_id").toString() }
    private var invoice_id = ""
    val mapInvoiceRise by lazy { AppDataUtils.invoiceRise }
    val mapInvoiceType by lazy { AppDataUtils.invoiceType }

    override fun initPresenter(): MyInvoiceXqPresenter {
        return MyInvoiceXqPresenter()
    }

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("发票详情")
        findViewById<TextView>(R.id.tvDelete)?.setOnClickListener {
            mPresenter?.myInvoiceDel(invoice_id)
        }
    }

    override fun initData() {
        super.initData()
        mPresenter?.myInvoiceXq(orderId)
    }
    fun getXqSuccess(data: InvoiceBean.DataBean){
        invoice_id = data.invoice_id.toString()
        findViewById<TextView>(R.id.tvName)?.text = data.personName
        findViewById<TextView>(R.id.tvMobile)?.text = data.phone
        findViewById<TextView>(R.id.tvAddr)?.text = "地址："+data.citys+data.address
        // A type code with no entry in the map yields null, which leaves the view empty.
        findViewById<TextView>(R.id.tvInvoiceType)?.text = mapInvoiceType.get(data.invoiceTypes)
        findViewById<TextView>(R.id.tvRiseType)?.text = mapInvoiceRise.get(data.invoicerise)
        findViewById<TextView>(R.id.tvRise)?.text = data.rise
        findViewById<TextView>(R.id.tvApplyTime)?.text = data.invoice_time
        // Only status 0 reads as applied; any other value, not just 1, shows as invoiced.
        findViewById<TextView>(R.id.tvState)?.text = if(data.status==0) "已申请" else "已开票"
        findViewById<TextView>(R.id.tvOrderId)?.text = data.order_sn
        findViewById<TextView>(R.id.tvOrderTime)?.text = data.add_time
        findViewById<TextView>(R.id.tvPayType)?.text = data.pay_name
        findViewById<TextView>(R.id.tvPrices)?.text = "¥"+data.total_amount
        // Delete is shown only for status exactly 1, so a status of 2 would show as invoiced with
        // no delete button.
        findViewById<TextView>(R.id.tvDelete)?.visibility = if(data.status==1) View.VISIBLE else View.GONE

        // The layout stays hidden until a record has arrived, so no empty fields are shown while
        // loading.
        findViewById<LinearLayout>(R.id.llLayout)?.visibility = View.VISIBLE
    }

    override fun getLayout(): Int {
        return R.layout.activity_my_invoice_xq
    }
}
