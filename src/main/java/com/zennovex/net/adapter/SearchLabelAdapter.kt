/*
 * Shows course titles as search results and colors the part that matches keyWords with the app's
 * main color.
 */
package com.zennovex.net.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.zennovex.net.R
import com.zennovex.net.bean.CourseBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import kotlinx.android.synthetic.main.item_search_label.view.*

class SearchLabelAdapter : BaseRecyclerAdapter<CourseBean.DataBean> {

    // The caller must set this before rows are bound. Changing it affects only rows bound
    // afterwards, so visible rows keep their old coloring until the list is refreshed.
    var keyWords = ""

    constructor(mContext: Context, list: MutableList<CourseBean.DataBean>) : super(mContext, list, R.layout.item_search_label)

    override fun convert(holder: ViewHolder, t: CourseBean.DataBean, position: Int) {
        holder.itemView.apply {
            val title = t.title
            val style = SpannableStringBuilder(title)
            // Highlight the first case-insensitive match of the search keywords
            val startIndex  = title!!.indexOf(keyWords, 0, ignoreCase = true)
            // For the title "Kotlin Basics" and keyWords "basics", startIndex is 7 and the span
            // covers 7 to 13. When nothing matches, indexOf returns -1 and the title is shown
            // uncolored.
            if (startIndex >= 0) {
                style.setSpan(ForegroundColorSpan(ContextCompat.getColor(getMContext(), R.color.maincolor)),
                        startIndex, startIndex + keyWords.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            tvTitle?.text = style
        }
    }
}
