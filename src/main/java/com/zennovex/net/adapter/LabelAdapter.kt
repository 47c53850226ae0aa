/*
 * Shows one label per row and marks at most one row as selected, using the TextView's selected
 * state.
 */
package com.zennovex.net.adapter

import android.content.Context
import android.widget.TextView
import com.zennovex.net.R
import com.zennovex.net.bean.CourseLabelBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter

class LabelAdapter(mContext: Context,
                   list: List<CourseLabelBean.LabelBean>) : BaseRecyclerAdapter<CourseLabelBean.LabelBean>(
    mContext,
    list,
    R.layout.item_label
) {

    /**
     * The value -1 matches no position, so nothing is selected. A new value only shows once rows
     * are bound again.
     */
    var selectPos = -1

    override fun convert(holder: ViewHolder, t: CourseLabelBean.LabelBean, position: Int) {
        holder.itemView.let {
            it.findViewById<TextView>(R.id.tvLabel)?.text = t.label
            it.findViewById<TextView>(R.id.tvLabel)?.isSelected = position == selectPos
        }
    }
}
