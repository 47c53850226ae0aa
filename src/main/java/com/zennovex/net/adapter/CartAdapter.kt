/*
 * Binds each cart course row: the item's img is passed to GlideUtils for ivPhoto, title and price
 * become text, and taps on the select toggle go back through the base adapter's listener with the
 * key "select".
 */
package com.zennovex.net.adapter

import android.content.Context
import com.zennovex.net.R
import com.zennovex.net.bean.CourseBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import kotlinx.android.synthetic.main.item_cart.view.*

class CartAdapter(mContext: Context, list: MutableList<CourseBean.DataBean>)
    : BaseRecyclerAdapter<CourseBean.DataBean>(mContext, list, R.layout.item_cart) {
    override fun convert(holder: ViewHolder, t: CourseBean.DataBean, position: Int) {
        with(holder.itemView) {
            GlideUtils.setValue(mContext, t.img, ivPhoto)
            tvTitle?.text = t.title
            tvPrice?.text = t.price
            // Only selected == 1 shows the toggle as selected; any other value, including 0, shows
            // it unselected.
            ivSelect?.isSelected = t.selected == 1
            ivSelect?.setOnClickListener { mOnItemClickListener.invoke("select", holder.bindingAdapterPosition) }
        }
    }

}
