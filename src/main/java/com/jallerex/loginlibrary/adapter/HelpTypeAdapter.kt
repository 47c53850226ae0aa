/*
 * Lists help categories. convert puts each category's cat_name into the row's title view, and the
 * base adapter inflates item_help_type for every row.
 */
package com.jallerex.loginlibrary.adapter

import android.content.Context
import android.widget.TextView
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.bean.HelpBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter

/**
 * 问题分类列表
 */
class HelpTypeAdapter(mContext: Context, list: List<HelpBean.DataBean.TypeBean>) :
    BaseRecyclerAdapter<HelpBean.DataBean.TypeBean>(mContext, list, R.layout.item_help_type) {
    override fun convert(holder: ViewHolder, t: HelpBean.DataBean.TypeBean, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = t.cat_name
    }
}
