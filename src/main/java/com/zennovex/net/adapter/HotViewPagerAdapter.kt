/*
 * Serves a fixed list of RecyclerViews as pager pages. A page's view is added to the container
 * when the page is shown and removed when it is destroyed.
 */
package com.zennovex.net.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

/**
 * 热门课程分页--适配器（每页一个列表）
 */
class HotViewPagerAdapter(private val views: List<RecyclerView>) : PagerAdapter() {

    override fun getCount(): Int = views.size

    /**
     * Each page's key is the view itself, which instantiateItem returns, so identity decides the
     * match.
     */
    override fun isViewFromObject(view: View, any: Any): Boolean = view === any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }
}
