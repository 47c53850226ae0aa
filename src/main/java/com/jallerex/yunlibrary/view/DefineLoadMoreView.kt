/*
 * Footer for SwipeRecyclerView that turns each load-more callback into a state of a spinner and a
 * message. It starts hidden, shows the spinner while loading and hides itself while more data is
 * expected. Otherwise it shows a final or error message, and a tap calls the listener saved by
 * onWaitToLoadMore.
 */
package com.jallerex.yunlibrary.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.tools.ToolUtils

/**
 * 列表底部的加载更多：加载中 / 暂无数据 / 没有更多 / 点击加载更多
 */
class DefineLoadMoreView(context: Context?) : LinearLayout(context), SwipeRecyclerView.LoadMoreView {
    private val progressBar = ProgressBar(context)
    private val tvMessage = TextView(context)
    private var loadMoreListener: SwipeRecyclerView.LoadMoreListener? = null

    init {
        gravity = Gravity.CENTER
        minimumHeight = ToolUtils.setdpNum(getContext(), 50f)
        val size = ToolUtils.setdpNum(getContext(), 20f)
        addView(progressBar, LayoutParams(size, size))
        tvMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.font3))
        addView(tvMessage)
        // Taps do nothing until onWaitToLoadMore has stored a listener.
        setOnClickListener { loadMoreListener?.onLoadMore() }
        visibility = View.GONE
    }

    override fun onLoading() {
        visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
        tvMessage.text = "正在加载中…"
    }

    override fun onLoadFinish(dataEmpty: Boolean, hasMore: Boolean) {
        // More pages remain, so the footer hides. dataEmpty only matters when there is no more
        // data.
        if (hasMore) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        tvMessage.text = if (dataEmpty) "暂无数据" else "没有更多数据啦"
    }

    /**
     * The listener is kept afterwards, so a tap in a later finished or error state still starts
     * loading.
     */
    override fun onWaitToLoadMore(loadMoreListener: SwipeRecyclerView.LoadMoreListener?) {
        this.loadMoreListener = loadMoreListener
        visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        tvMessage.text = "点我加载更多"
    }

    override fun onLoadError(errorCode: Int, errorMessage: String?) {
        visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        // A null message shows an empty line.
        tvMessage.text = errorMessage
    }
}
