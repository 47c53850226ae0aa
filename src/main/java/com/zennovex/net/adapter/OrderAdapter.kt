/*
 * Binds each order to an item_order row: order number, a nested course list, a status label and up
 * to three buttons whose text and visibility depend on order_status. Button taps reach the outer
 * listener tagged "into", "into1" or "into2" with the row position, so the caller must map each
 * tag to whatever the current status shows there; "into" is 查看详情 for status 0 but 删除 for 5. Taps
 * inside the nested list are forwarded with the outer row position.
 */
package com.zennovex.net.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zennovex.net.R
import com.zennovex.net.bean.OrderBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter

class OrderAdapter(mContext: Context, list: MutableList<OrderBean.DataBean>) :
    BaseRecyclerAdapter<OrderBean.DataBean>(mContext, list, R.layout.item_order) {

    override fun convert(holder: ViewHolder, t: OrderBean.DataBean, position: Int) {
        holder.itemView.let { itemView ->
            itemView.findViewById<TextView>(R.id.tvOrderId)?.text = "订单编号：${t.order_sn}"
            // Rebuilt on every bind, and only when kecheng_list is non-null; a null list sets the
            // nested RecyclerView's adapter to null, clearing whatever a recycled row showed.
            val courseAdapter by lazy { t.kecheng_list?.let { OrderCourseAdapter(mContext, it) } }
            itemView.findViewById<RecyclerView>(R.id.recycler)?.adapter = courseAdapter

            // Passes the outer row position first and the inner listener's second value next; the
            // integer first argument sets these apart from button taps, which pass a string tag.
            courseAdapter?.setOnItemClickListener { _, i ->
                mOnItemClickListener.invoke(holder.bindingAdapterPosition, i)
            }
            // Handlers are set whatever the status, hidden buttons included; the tag names the
            // button slot, not the action on it.
            itemView.findViewById<TextView>(R.id.tvInto)?.setOnClickListener {
                mOnItemClickListener.invoke("into", holder.bindingAdapterPosition)
            }
            itemView.findViewById<TextView>(R.id.tvInto1)?.setOnClickListener {
                mOnItemClickListener.invoke("into1", holder.bindingAdapterPosition)
            }
            itemView.findViewById<TextView>(R.id.tvInto2)?.setOnClickListener {
                mOnItemClickListener.invoke("into2", holder.bindingAdapterPosition)
            }

            // Statuses other than 0, 4, 5 and 6 show no state and no buttons, so a recycled view
            // keeps nothing of the previous row.
            when (t.order_status) {
                // Unpaid: red label and all three slots visible as details, cancel and pay.
                0 -> {  //等待付款
                    itemView.findViewById<TextView>(R.id.tvState)?.text = "等待付款"
                    itemView.findViewById<TextView>(R.id.tvState)
                        ?.setTextColor(ContextCompat.getColor(mContext, R.color.red))
                    itemView.findViewById<TextView>(R.id.tvInto)?.visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvInto)?.text = "查看详情"
                    itemView.findViewById<TextView>(R.id.tvInto1)?.visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvInto1)?.text = "取消订单"
                    itemView.findViewById<TextView>(R.id.tvInto2)?.visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvInto2)?.text = "去支付"
                }
                4 -> {  //已完成
                    itemView.findViewById<TextView>(R.id.tvState)?.text = "已完成"
                    itemView.findViewById<TextView>(R.id.tvState)?.setTextColor(ContextCompat.getColor(mContext, R.color.red))
                    // total_amount must be non-null here. Example: 0 hides tvInto; 50 with
                    // invoice_id "12" shows 已申请开票; 50 with invoice_id "0" and is_invoice 0 shows
                    // 申请开票.
                    if (t.total_amount!! > 0) {
                        itemView.findViewById<TextView>(R.id.tvInto)?.let {
                            // Hidden only when no invoice exists (invoice_id "0") and is_invoice
                            // is 1; every other case shows it.
                            it.visibility = if (t.invoice_id == "0" && t.is_invoice == 1) View.GONE else View.VISIBLE
                        }
                        if (t.invoice_id != "0") {
                            itemView.findViewById<TextView>(R.id.tvInto)?.text = "已申请开票"
                        } else {
                            // With is_invoice neither 0 nor 1, the button stays visible and
                            // keeps whatever text it last had.
                            if (t.is_invoice == 0) itemView.findViewById<TextView>(R.id.tvInto)?.text = "申请开票"
                        }
                    } else {
                        itemView.findViewById<TextView>(R.id.tvInto)?.visibility = View.GONE
                    }
                    // Details moves to into1 here, while into1 means cancel for status 0.
                    itemView.findViewById<TextView>(R.id.tvInto1)?.visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvInto1)?.text = "查看详情"
                    itemView.findViewById<TextView>(R.id.tvInto2)?.visibility = View.GONE
                }
                // Statuses 5 and 6 differ only in the label: grey text and a single delete button
                // in the into slot.
                5 -> {  //已取消
                    itemView.findViewById<TextView>(R.id.tvState)?.text = "已取消"
                    itemView.findViewById<TextView>(R.id.tvState)
                        ?.setTextColor(ContextCompat.getColor(mContext, R.color.font3))
                    itemView.findViewById<TextView>(R.id.tvInto)?.visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvInto)?.text = "删除"
                    itemView.findViewById<TextView>(R.id.tvInto1)?.visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvInto2)?.visibility = View.GONE
                }
                6 -> {  //已退款
                    itemView.findViewById<TextView>(R.id.tvState)?.text = "已退款"
                    itemView.findViewById<TextView>(R.id.tvState)
                        ?.setTextColor(ContextCompat.getColor(mContext, R.color.font3))
                    itemView.findViewById<TextView>(R.id.tvInto)?.visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvInto)?.text = "删除"
                    itemView.findViewById<TextView>(R.id.tvInto1)?.visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvInto2)?.visibility = View.GONE
                }
                else -> {
                    itemView.findViewById<TextView>(R.id.tvState)?.text = ""
                    itemView.findViewById<TextView>(R.id.tvInto)?.visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvInto1)?.visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvInto2)?.visibility = View.GONE
                }
            }
        }

    }
}
