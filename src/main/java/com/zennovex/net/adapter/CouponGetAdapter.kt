/*
 * Binds coupon entries to a claimable card whose description can be expanded or collapsed and
 * whose claim button shows whether the coupon was taken. The fold state is kept on each DataBean
 * in isUnfold. A tap on ll_details writes the new state to the model and redraws the whole list,
 * and the next convert call reads it back to show or hide the divider and description. Taps on the
 * claim button are passed out through mOnItemClickListener rather than handled here.
 */
package com.zennovex.net.adapter

import android.content.Context
import android.view.View

import androidx.core.content.ContextCompat

import com.zennovex.net.R
import com.zennovex.net.bean.CouponBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import kotlinx.android.synthetic.main.item_coupon_get.view.*

/**
 * 优惠券获取--适配器
 */
class CouponGetAdapter(mContext: Context, list: List<CouponBean.DataBean>) :
    BaseRecyclerAdapter<CouponBean.DataBean>(mContext, list, R.layout.item_coupon_get) {
    override fun convert(holder: ViewHolder, t: CouponBean.DataBean, position: Int) {
        holder.itemView.let {
            it.tvTitle?.text = t.name
            it.tvPrice?.text = t.money
            it.tvDesc?.text = t.desc
            it.tvTime?.text = t.use_end_time

            // A null isUnfold counts as collapsed, so each entry starts folded until its first
            // tap.
            if (t.isUnfold == true) {
                it.line?.visibility = View.VISIBLE
                it.tvDesc?.visibility = View.VISIBLE
                it.details_icon?.setImageResource(R.drawable.coupon_get_details_close)
            } else {
                it.line?.visibility = View.GONE
                it.tvDesc?.visibility = View.GONE
                it.details_icon?.setImageResource(R.drawable.coupon_get_details_open)
            }

            it.ll_details?.setOnClickListener {
                // The toggle sequence is null to true, then true to false, then false to true.
                if (t.isUnfold == null) {
                    t.isUnfold = true
                } else {
                    t.isUnfold = !t.isUnfold!!
                }
                notifyDataSetChanged()
            }

            if (t.is_ling != null) {
                // Only 0 shows the orange, enabled claim button; any other value shows the
                // disabled claimed state.
                when (t.is_ling) {
                    0 -> {
                        it.tvInto?.text = "领取优惠券"
                        it.tvInto?.setTextColor(ContextCompat.getColor(mContext, R.color.orange))
                        it.tvInto?.setBackgroundResource(R.drawable.yun_white_10)
                        it.tvInto?.isEnabled = true
                    }
                    else -> {
                        it.tvInto?.text = "已领取"
                        it.tvInto?.setTextColor(ContextCompat.getColor(mContext, R.color.font3))
                        it.tvInto?.setBackgroundResource(R.drawable.yun_font4_25)
                        it.tvInto?.isEnabled = false
                    }
                }
            }
            it.tvInto?.setOnClickListener {
                // The position is read when the tap happens, not captured when convert runs, so it
                // follows any moves in the list.
                mOnItemClickListener.invoke(-1, holder.bindingAdapterPosition)
            }
        }
    }
}
