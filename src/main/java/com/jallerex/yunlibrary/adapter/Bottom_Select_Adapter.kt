/*
 * Recycler adapter that shows each string of the given list as the tvInfo text of one
 * item_bottom_select row, in list order.
 */
package com.jallerex.yunlibrary.adapter

import android.content.Context
import android.widget.TextView
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter

class Bottom_Select_Adapter(mContext: Context, list: List<String>) :
    BaseRecyclerAdapter<String>(mContext, list, R.layout.item_bottom_select) {
    override fun convert(holder: ViewHolder, t: String, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvInfo).text = t
    }
}
