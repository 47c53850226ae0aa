/*
 * Shows category names and marks the one at selectPos with a white background, a visible indicator
 * and a selected label. Every other row gets the backg color, an invisible indicator and no
 * selection.
 */
package com.zennovex.net.adapter

import android.content.Context
import android.view.View
import com.zennovex.net.R
import com.zennovex.net.bean.TypeBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import kotlinx.android.synthetic.main.item_type.view.*

class TypeAdapter : BaseRecyclerAdapter<TypeBean.DataBean> {

    // Starts at 0, so the first category is marked. After changing it, both the old and new
    // positions must be rebound to move the mark.
    var selectPos = 0

    constructor(mContext: Context, list: MutableList<TypeBean.DataBean>) : super(mContext, list, R.layout.item_type)

    override fun convert(holder: ViewHolder, t: TypeBean.DataBean, position: Int) {
        holder.itemView.apply {
            tvType?.text = t.cate_name
            if (position == selectPos) {
                this.setBackgroundResource(R.color.white)
                viewSelect?.visibility = View.VISIBLE
                tvType?.isSelected = true
            } else {
                this.setBackgroundResource(R.color.backg)
                viewSelect?.visibility = View.INVISIBLE
                tvType?.isSelected = false
            }
        }
    }
}
