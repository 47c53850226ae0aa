/*
 * Binds each image path or URL to one item_img_show row by handing it, together with the row's
 * plain ImageView and its SubsamplingScaleImageView, to GlideUtils.loadImage, which does all the
 * loading.
 */
package com.jallerex.yunlibrary.adapter

import android.content.Context
import android.widget.ImageView
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils

/**
 * 描述：大图查看多图适配器
 */
class ImgShowAdapter(mContext: Context, list: List<String>) :
    BaseRecyclerAdapter<String>(mContext, list, R.layout.item_img_show) {

    override fun convert(holder: ViewHolder, t: String, position: Int) {
        GlideUtils.loadImage(mContext, t,
            holder.itemView.findViewById<ImageView>(R.id.photo),
            holder.itemView.findViewById<SubsamplingScaleImageView>(R.id.photo1))
    }

}
