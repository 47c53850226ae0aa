/*
 * Lists hot search entries by putting each SearchHotBean entry's title into an item_search_hot
 * row. No other field of the bean is read.
 */
package com.zennovex.net.adapter

import android.content.Context
import com.zennovex.net.R
import com.zennovex.net.bean.SearchHotBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import kotlinx.android.synthetic.main.item_search_hot.view.*

class SearchHotAdapter : BaseRecyclerAdapter<SearchHotBean.DataBean> {
    constructor(mContext: Context, list: MutableList<SearchHotBean.DataBean>) : super(mContext, list, R.layout.item_search_hot)

    override fun convert(holder: ViewHolder, t: SearchHotBean.DataBean, position: Int) {
        holder.itemView.apply {
            tvTitle?.text = t.title
        }
    }
}
