/*
 * Draws a centered row of dots, one per page, with the current index in the theme color. Setting
 * the count relayouts and repaints, while setting the index only repaints.
 */
package com.jallerex.yunlibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.tools.ToolUtils

/**
 * 翻页指示器：每页一个圆点，当前页为主题色
 */
class IndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = ToolUtils.setdpNum(context, 3f).toFloat()
    private val spacing = ToolUtils.setdpNum(context, 8f).toFloat()
    private var indicatorCount = 0
    private var currentIndicator = 0

    fun setIndicatorCount(count: Int) {
        indicatorCount = count
        requestLayout()
        invalidate()
    }

    fun setCurrentIndicator(index: Int) {
        currentIndicator = index
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (radius * 2).toInt() + paddingTop + paddingBottom
        // Height is one dot diameter plus padding, and width comes from the parent spec.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        // Total row width. For example, 3 dots, radius 6 and spacing 16 give 36 + 32 = 68, so the
        // first center sits at (width - 68) / 2 + 6.
        val total = indicatorCount * radius * 2 + (indicatorCount - 1).coerceAtLeast(0) * spacing
        var x = (width - total) / 2 + radius
        for (i in 0 until indicatorCount) {
            // An index outside 0 to count - 1 leaves every dot in the normal color.
            paint.color = ContextCompat.getColor(context, if (i == currentIndicator) R.color.maincolor else R.color.font4)
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += radius * 2 + spacing
        }
    }
}
