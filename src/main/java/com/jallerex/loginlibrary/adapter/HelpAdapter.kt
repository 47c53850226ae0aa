/*
 * Lists help questions by title. convert writes each item's title into the row's tvTitle view, and
 * no other field of the item is shown.
 */
package com.jallerex.loginlibrary.adapter

import android.content.Context
import android.widget.TextView
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.bean.HelpBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter

/**
 * 常见问题列表
 */
class HelpAdapter(mContext: Context, list: List<HelpBean.DataBean.DataBean_2>) :
    BaseRecyclerAdapter<HelpBean.DataBean.DataBean_2>(mContext, list, R.layout.item_help) {
    override fun convert(holder: ViewHolder, t: HelpBean.DataBean.DataBean_2, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = t.title
    }
}
