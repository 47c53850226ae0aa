/*
 * Lets a WebView grow to its content's height so that an outer scrolling layout does the
 * scrolling.
 */
package com.jallerex.yunlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * 高度随内容展开、自身不滚动的WebView（嵌在外层滚动布局中）
 */
class NoScrollWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // AT_MOST with a huge bound lets the content decide the height; shr 2 keeps the size clear
        // of the two mode bits a MeasureSpec packs above it.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
