/*
 * Shows icon-and-title rows, loading each ImgName's id as a drawable resource and its title as
 * text, and forces every icon to one square size.
 */
package com.jallerex.yunlibrary.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.utils.ImgName

class Fun_Adapter(mContext: Context, list: List<ImgName>) :
    BaseRecyclerAdapter<ImgName>(mContext, list, R.layout.item_fun) {

    /**
     * Computed once from 45.0f through ToolUtils.setdpNum and reused for both the width and height
     * of every icon.
     */
    var widthNum = ToolUtils.setdpNum(mContext, 45.0f)
    override fun convert(holder: ViewHolder, t: ImgName, position: Int) {

        holder.itemView.findViewById<ImageView>(R.id.ivPhoto)
            .setImageDrawable(ContextCompat.getDrawable(mContext, t.id))
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = t.title

        // The cast needs ivPhoto's parent in item_fun to be a LinearLayout; the params are written
        // back so the view lays out again at the new square size.
        val layoutParams =
            holder.itemView.findViewById<ImageView>(R.id.ivPhoto)?.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = widthNum
        layoutParams.height = widthNum
        holder.itemView.findViewById<ImageView>(R.id.ivPhoto).layoutParams = layoutParams
    }
}
