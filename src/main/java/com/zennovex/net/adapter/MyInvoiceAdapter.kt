/*
 * Binds invoice records into item_my_invoice rows: order number, title, amount with a ¥ prefix,
 * and a type label looked up from a code-to-name map that is fetched once per adapter.
 */
package com.zennovex.net.adapter

import android.content.Context
import android.widget.TextView
import com.zennovex.net.R
import com.zennovex.net.bean.InvoiceBean
import com.zennovex.net.tools.AppDataUtils
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter

class MyInvoiceAdapter(mContext: Context, list: MutableList<InvoiceBean.DataBean>) :
    BaseRecyclerAdapter<InvoiceBean.DataBean>(mContext, list, R.layout.item_my_invoice) {

    /**
     * Lazy, so AppDataUtils is asked only at the first bind and the same map serves every row
     * after that; a code with no entry yields null and leaves the type field empty.
     */
    val mapInvoiceType: Map<String, String> by lazy { AppDataUtils.getInvoiceType() }

    override
    fun convert(holder: ViewHolder, t: InvoiceBean.DataBean, position: Int) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.tvOrderId)?.text = "订单编号：${t.order_sn}"
            findViewById<TextView>(R.id.tvRise)?.text = t.rise
            findViewById<TextView>(R.id.tvType)?.text = mapInvoiceType[t.invoiceTypes]
            findViewById<TextView>(R.id.tvPrice)?.text = "¥ ${t.money}"

        }

    }
}
