/*
 * Shows one points record per row: description, order number, time and a signed points amount.
 */
package com.zennovex.net.adapter

import android.content.Context
import android.widget.TextView
import com.zennovex.net.R
import com.zennovex.net.bean.IntegralBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter

class IntegralDetailAdapter(
    mContext: Context,
    list: List<IntegralBean.DataBean.DataBean_2>
) : BaseRecyclerAdapter<IntegralBean.DataBean.DataBean_2>(
    mContext,
    list,
    R.layout.item_integral_detail
) {
    override fun convert(holder: ViewHolder, t: IntegralBean.DataBean.DataBean_2, position: Int) {
        holder.itemView.let {
            it.findViewById<TextView>(R.id.tvTitle)?.text = t.desc
            it.findViewById<TextView>(R.id.tvOrderId)?.text = "订单号：${t.order_sn}"
            it.findViewById<TextView>(R.id.tvTime)?.text = t.add_time
            // The sign comes only from type. Exactly 1 puts "-" before pay_points, and null or any
            // other value puts "+". For example, type 1 with 20 points shows "-20".
            it.findViewById<TextView>(R.id.tvPrice)?.text =
                (if (t.type != null && t.type == 1) "-" else "+") + t.pay_points
        }
    }
}
