/*
 * Binds each area-code entry to a list row, filling the row's name and code views from the bean.
 */
package com.jallerex.loginlibrary.adapter

import android.content.Context
import android.widget.TextView
import com.jallerex.loginlibrary.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.bean.AreaCodeBean

/**
 * 区号列表：地区名称 + 区号
 */
class AreaCode_Adapter(mContext: Context, list: List<AreaCodeBean>) :
    BaseRecyclerAdapter<AreaCodeBean>(mContext, list, R.layout.item_area_code) {
    override fun convert(holder: ViewHolder, t: AreaCodeBean, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvName).text = t.chinese_name
        // The code gets a leading plus sign, so a phone_code of 86 shows as +86.
        holder.itemView.findViewById<TextView>(R.id.tvCode).text = "+${t.phone_code}"
    }
}
