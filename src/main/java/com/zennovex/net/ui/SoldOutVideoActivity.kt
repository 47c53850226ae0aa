/*
 * Sets the header title, shows a list of course items and opens a course's detail screen when a
 * row is tapped. initView builds the adapter over list1 and then calls homeTui on the presenter.
 * Results come back through homeTuiSuccess, which appends items from rm_list to list1 and passes
 * the list to the adapter together with a count taken before the append.
 */
package com.zennovex.net.ui

import com.zennovex.net.R
import com.zennovex.net.adapter.SoldOutCourseAdapter
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.bean.HomeTuiBean
import com.zennovex.net.presenter.SoldOutVideoTuiPresenter
import com.zennovex.net.tools.AppUtils
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.view.DefineLoadMoreView
import com.jallerex.yunlibrary.view.HeadLayout

class SoldOutVideoActivity : BaseActivity<SoldOutVideoActivity, SoldOutVideoTuiPresenter>() {

    override fun initPresenter(): SoldOutVideoTuiPresenter {
        isDefault = false
        return SoldOutVideoTuiPresenter()
    }

    /**
     * The adapter is built over this same list instance, so anything homeTuiSuccess appends here
     * is what the adapter shows.
     */
    private val list1 = ArrayList<CourseBean.DataBean>()
    private lateinit var adapter: SoldOutCourseAdapter
    private lateinit var loadMoreView: DefineLoadMoreView

    override fun initView() {
        findViewById<HeadLayout>(R.id.headLayout)?.setTitle("课程已下架")
        adapter = SoldOutCourseAdapter(this,list1)
        findViewById<SwipeRecyclerView>(R.id.recycler)?.adapter = adapter
        // The click position indexes list1 directly, and the type argument is ignored.
        adapter.setOnItemClickListener { type, position ->
            AppUtils.intoCourseXq(this,list1[position].kecheng_id.toString())
        }
        // A single view instance is added as the footer and also registered as the load-more view.
        loadMoreView = DefineLoadMoreView(this)
        findViewById<SwipeRecyclerView>(R.id.recycler)?.addFooterView(loadMoreView)
        findViewById<SwipeRecyclerView>(R.id.recycler)?.setLoadMoreView(loadMoreView)
        // The request is made last because homeTuiSuccess uses the lateinit adapter, which must
        // already be assigned when results arrive.
        mPresenter?.homeTui(false)
    }

    fun homeTuiSuccess(data: HomeTuiBean.DataBean){
        // number of items already shown, capped at 4
        var size: Int
        // This works out to min(list1.size, 4). For example, with 6 items size becomes 4, and with
        // 2 items it stays 2.
        if(list1.size > 4){
            size = 4
        } else {
            size = list1.size
        }
        if(size<4){
            // When fewer than four items are present, every rm_list entry is appended.
            for (i in 0 until data.rm_list!!.size){
                list1.add(data.rm_list!![i])
            }
        } else {
            // This branch reads indices 0 to 3 of rm_list, so that list needs at least four
            // entries.
            for (i in 0 until 4){
                list1.add(data.rm_list!![i])
            }
        }
        // The count passed here is the one from before the append. On the first call list1 is
        // empty, so it is 0.
        adapter.setData(list1,size)
    }

    override fun getLayout() = R.layout.activity_video_sold_out
}
