/*
 * Reads android:maxHeight from the layout and measures the list with an AT_MOST cap of that
 * height.
 */
package com.jallerex.yunlibrary.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.yunlibrary.R

/**
 * 高度不超过android:maxHeight（布局属性）的RecyclerView，超出时在其中滚动
 */
class MaxHeightRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private val maxHeight: Int

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView)
        // A missing attribute gives 0, which turns the cap off and passes the parent's spec on
        // unchanged.
        maxHeight = array.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_android_maxHeight, 0)
        array.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // The cap replaces the parent's height spec entirely, so an exact height larger than the
        // cap is also lowered to it.
        super.onMeasure(widthSpec, if (maxHeight > 0) MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) else heightSpec)
    }
}
