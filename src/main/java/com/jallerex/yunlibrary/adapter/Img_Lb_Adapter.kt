/*
 * Shows each image path or URL in an item_img_lb row by passing it, with the row's XImageView
 * ivPhoto, to GlideUtils.setValue.
 */
package com.jallerex.yunlibrary.adapter

import android.content.Context
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.view.XImageView

/**
 * 描述：小展示大图
 */
class Img_Lb_Adapter(mContext: Context, list: List<String>) :
    BaseRecyclerAdapter<String>(mContext, list, R.layout.item_img_lb) {
    override fun convert(holder: ViewHolder, t: String, position: Int) {

        GlideUtils.setValue(mContext,t,
            holder.itemView.findViewById<XImageView>(R.id.ivPhoto))
    }
}
