/*
 * Lists categories in item_type_select rows, one row per list entry, writing each
 * CateBean.DataBean's cateName into that row's tvInfo text view.
 */
package com.jallerex.yunlibrary.adapter

import android.content.Context
import android.widget.TextView
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.bean.CateBean

class Type_Select_Adapter(mContext: Context, list: List<CateBean.DataBean>) :
    BaseRecyclerAdapter<CateBean.DataBean>(mContext, list, R.layout.item_type_select) {

    var pos = 0
    override fun convert(holder: ViewHolder, t: CateBean.DataBean, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvInfo).text = t.cateName
    }
}
