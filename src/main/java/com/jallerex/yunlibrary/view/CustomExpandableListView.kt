/*
 * Measures with an almost unbounded height so that all rows are laid out.
 */
package com.jallerex.yunlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ExpandableListView

/**
 * 全部展开、自身不滚动的ExpandableListView（嵌在外层滚动布局中）
 */
class CustomExpandableListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ExpandableListView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Shifting by 2 keeps the value inside the size bits of a MeasureSpec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
