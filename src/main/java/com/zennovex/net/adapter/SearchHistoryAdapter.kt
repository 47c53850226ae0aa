/*
 * Shows each stored search string as the title of an item_search_history row, with no other fields
 * and no click handling.
 */
package com.zennovex.net.adapter

import android.content.Context
import com.zennovex.net.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import kotlinx.android.synthetic.main.item_search_history.view.*

class SearchHistoryAdapter : BaseRecyclerAdapter<String> {
    constructor(mContext: Context, list: MutableList<String>) : super(mContext, list, R.layout.item_search_history)

    override fun convert(holder: ViewHolder, t: String, position: Int) {
        holder.itemView.apply {
            tvTitle?.text = t
        }
    }
}
