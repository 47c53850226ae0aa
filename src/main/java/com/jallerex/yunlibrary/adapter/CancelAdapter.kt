/*
 * Lists strings in item_cancel rows and marks the single row whose position equals pos as
 * selected.
 */
package com.jallerex.yunlibrary.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter

class CancelAdapter(mContext: Context, list: List<String>) :
    BaseRecyclerAdapter<String>(mContext, list, R.layout.item_cancel) {

    /**
     * -1 matches no row, so none starts selected; rows check this again only when they are
     * rebound.
     */
    var pos = -1

    override fun convert(holder: ViewHolder, t: String, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvTitle)?.text = t
        holder.itemView.findViewById<ImageView>(R.id.ivSelect)?.isSelected = position == pos
    }
}
