/*
 * Binds a coupon row, colors it by status, and gives each row a detail section that folds out when
 * llShow is tapped. The fold state lives only in the views, with ivShow's rotation serving as the
 * flag. Every bind therefore resets the row to folded before wiring the toggle. A long press
 * reports "delete" with the row's position to the item listener.
 */
package com.zennovex.net.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zennovex.net.R
import com.zennovex.net.bean.CouponBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter

class MyCouponAdapter(
    mContext: Context,
    list: List<CouponBean.DataBean>
) : BaseRecyclerAdapter<CouponBean.DataBean>(
    mContext,
    list,
    R.layout.item_my_coupon
) {
    override fun convert(
        holder: ViewHolder,
        t: CouponBean.DataBean,
        position: Int
    ) {
        holder.itemView.let {
            it.findViewById<TextView>(R.id.tvTitle)?.text = t.name
            it.findViewById<TextView>(R.id.tvPrice)?.text = t.money
            // The start and end times are joined with a plain hyphen exactly as given, with no
            // formatting.
            it.findViewById<TextView>(R.id.tvTime)?.text = "${t.use_start_time}-${t.use_end_time}"
            it.findViewById<TextView>(R.id.tvDetail)?.text = t.desc
            // status must be non-null, since !! throws otherwise. Status 0 gets the
            // coupon_select_left_bg background and maincolor accents. Any other value uses
            // coupon_select_left_bg1, with font3 for the title, tvShow and the arrow tint.
            if (t.status!! == 0) {
                it.findViewById<LinearLayout>(R.id.llBg)?.setBackgroundResource(R.drawable.coupon_select_left_bg)
                it.findViewById<TextView>(R.id.tvTitle)?.setTextColor(ContextCompat.getColor(mContext,
                    R.color.font1))
                it.findViewById<TextView>(R.id.tvShow)?.setTextColor(ContextCompat.getColor(mContext,
                    R.color.maincolor))
                it.findViewById<ImageView>(R.id.ivShow)
                    ?.setColorFilter(ContextCompat.getColor(it.context, R.color.maincolor))
            } else {
                it.findViewById<LinearLayout>(R.id.llBg)
                    ?.setBackgroundResource(R.drawable.coupon_select_left_bg1)
                it.findViewById<TextView>(R.id.tvTitle)?.setTextColor(ContextCompat.getColor(mContext,
                    R.color.font3))
                it.findViewById<TextView>(R.id.tvShow)?.setTextColor(ContextCompat.getColor(mContext,
                    R.color.font3))
                it.findViewById<ImageView>(R.id.ivShow)
                    ?.setColorFilter(ContextCompat.getColor(it.context, R.color.font3))
            }
            // A bound row starts folded; the toggle below unfolds it. `it` here is still the item view
            it.findViewById<ImageView>(R.id.ivShow)?.rotation = 0f
            it.findViewById<View>(R.id.viewXian)?.visibility = View.GONE
            it.findViewById<TextView>(R.id.tvDetail)?.visibility = View.GONE
            // Rotation is the only fold flag, and any value other than exactly 0f counts as
            // unfolded. A tap turns the arrow from 0 to 180 and shows the divider and detail. The
            // next tap returns it to 0 and hides them.
            it.findViewById<LinearLayout>(R.id.llShow)?.setOnClickListener { _ ->
                if (it.findViewById<ImageView>(R.id.ivShow)?.rotation == 0f) {
                    it.findViewById<ImageView>(R.id.ivShow)?.rotation = 180f
                    it.findViewById<View>(R.id.viewXian)?.visibility = View.VISIBLE
                    it.findViewById<TextView>(R.id.tvDetail)?.visibility = View.VISIBLE
                } else {
                    it.findViewById<ImageView>(R.id.ivShow)?.rotation = 0f
                    it.findViewById<View>(R.id.viewXian)?.visibility = View.GONE
                    it.findViewById<TextView>(R.id.tvDetail)?.visibility = View.GONE
                }
            }
            it.setOnLongClickListener {
                mOnItemClickListener.invoke("delete",holder.bindingAdapterPosition)
                true
            }

        }
    }
}
