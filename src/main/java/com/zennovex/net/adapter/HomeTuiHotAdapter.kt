/*
 * Fills a course card with its image, title, rating text, current price, struck-through old price
 * and learner count. It then picks a corner badge on ivTui from is_tuijian, kecheng_type and
 * is_huifang. Every branch sets the badge's visibility, so a recycled row never keeps an earlier
 * badge.
 */
package com.zennovex.net.adapter

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zennovex.net.R
import com.zennovex.net.bean.CourseBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.view.XImageView

class HomeTuiHotAdapter(
    mContext: Context,
    list: List<CourseBean.DataBean>
) : BaseRecyclerAdapter<CourseBean.DataBean>(
    mContext, list, R.layout.item_home_tui_hot
) {
    override fun convert(holder: ViewHolder, t: CourseBean.DataBean, position: Int) {
        holder.itemView.let {
            GlideUtils.setValue(mContext, t.img, it.findViewById<XImageView>(R.id.ivPhoto)!!)
            it.findViewById<TextView>(R.id.tvTitle)?.text = t.title
            it.findViewById<TextView>(R.id.tvRate)?.text = "好评率${t.hpl}"
            it.findViewById<TextView>(R.id.tvPrice)?.text = t.price.toString()
            // This adds the strike-through to the view's existing paint flags.
            it.findViewById<TextView>(R.id.tvOldPrice).paint.apply { flags = flags or Paint.STRIKE_THRU_TEXT_FLAG }
            // The old price gets a ¥ prefix, whereas tvPrice above shows price with no prefix.
            it.findViewById<TextView>(R.id.tvOldPrice).text = "¥" + t.prices
            it.findViewById<TextView>(R.id.tvNum).text = "${t.order_num}人学习"
            // is_tuijian 1 shows ivtui_tui_icon whatever the type. is_tuijian 0 with kecheng_type
            // 1 hides the badge. is_tuijian 0 with kecheng_type 3 shows ivtui_live_icon when
            // is_huifang is exactly 0, and ivtui_hui_icon otherwise, including when it is null.
            // Any other is_tuijian or type hides the badge. INVISIBLE keeps the badge's space in
            // the layout.
            if (t.is_tuijian == 1) {
                it.findViewById<ImageView>(R.id.ivTui).visibility = View.VISIBLE
                Glide.with(it.context)
                    .load(R.mipmap.ivtui_tui_icon)
                    .into(it.findViewById(R.id.ivTui))
            } else if (t.is_tuijian == 0) {
                if (t.kecheng_type != null && t.kecheng_type == 1) {
                    it.findViewById<ImageView>(R.id.ivTui).visibility = View.INVISIBLE
                } else if (t.kecheng_type != null && t.kecheng_type == 3) {
                    if (t.is_huifang != null && t.is_huifang == 0) {
                        it.findViewById<ImageView>(R.id.ivTui).visibility = View.VISIBLE
                        Glide.with(it.context)
                            .load(R.mipmap.ivtui_live_icon)
                            .into(it.findViewById(R.id.ivTui))
                    } else {
                        it.findViewById<ImageView>(R.id.ivTui).visibility = View.VISIBLE
                        Glide.with(it.context)
                            .load(R.mipmap.ivtui_hui_icon)
                            .into(it.findViewById(R.id.ivTui))
                    }
                } else {
                    it.findViewById<ImageView>(R.id.ivTui).visibility = View.INVISIBLE
                }
            } else {
                it.findViewById<ImageView>(R.id.ivTui).visibility = View.INVISIBLE
            }
        }
    }
}
