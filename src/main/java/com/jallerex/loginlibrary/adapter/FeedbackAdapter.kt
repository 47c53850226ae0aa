/*
 * Shows feedback types as a single-choice list. The caller stores the chosen index with setPos,
 * and the row at that index is drawn in the highlight colors.
 */
package com.jallerex.loginlibrary.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jallerex.loginlibrary.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter

/**
 * 反馈问题类型，单选，选中项高亮
 */
class FeedbackAdapter(mContext: Context, list: List<String>) :
    BaseRecyclerAdapter<String>(mContext, list, R.layout.item_feedback) {

    /**
     * -1: 还未选择类型
     */
    private var pos = -1

    /**
     * Only stores the index. The caller must refresh the list for the new highlight to appear.
     */
    fun setPos(pos: Int) {
        this.pos = pos
    }

    override fun convert(holder: ViewHolder, t: String, position: Int) {
        val tvInfo = holder.itemView.findViewById<TextView>(R.id.tvInfo)
        tvInfo.text = t
        // Every row sets both colors, so a recycled row that was highlighted is reset when it is
        // rebound.
        tvInfo.setTextColor(ContextCompat.getColor(mContext, if (position == pos) R.color.white else R.color.font1))
        tvInfo.setBackgroundColor(ContextCompat.getColor(mContext, if (position == pos) R.color.maincolor else R.color.backg))
    }
}
