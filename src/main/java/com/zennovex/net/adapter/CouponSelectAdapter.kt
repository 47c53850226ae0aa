/*
 * Binds coupons into a selectable list row that shows the name, amount and validity period, with a
 * marker driven by each entry's select flag.
 */
package com.zennovex.net.adapter

import android.content.Context

import com.zennovex.net.R
import com.zennovex.net.bean.CouponBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import kotlinx.android.synthetic.main.item_coupon_select.view.*

/**
 * 优惠券选择--适配器
 */
class CouponSelectAdapter(mContext: Context, list: List<CouponBean.DataBean>) :
    BaseRecyclerAdapter<CouponBean.DataBean>(mContext, list, R.layout.item_coupon_select) {
    override fun convert(holder: ViewHolder, t: CouponBean.DataBean, position: Int) {
        holder.itemView.let {
            it.tvTitle?.text = t.name
            it.tvPrice?.text = t.money
            // Start and end times are joined with a dash, so start A and end B show as A-B.
            it.tvTime?.text = t.use_start_time + "-" + t.use_end_time

            it.ivSelect?.isSelected = t.select!!
        }
    }
}
