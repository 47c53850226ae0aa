/*
 * Shows a paged list of courses with four sort tabs, pull-to-refresh and load-more. sort_type and
 * p hold the current request state. Every user action adjusts them and then calls getData, which
 * passes them to the presenter's courseLb. Results come back through getSuccess, which replaces
 * the list on page 1 and appends on later pages. onError swaps the list for the no-internet
 * layout.
 */
package com.zennovex.net.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.zennovex.net.R
import com.zennovex.net.adapter.CourseAdapter
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.presenter.HomeArtPresenter
import com.zennovex.net.tools.AppUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.view.DefineLoadMoreView

class HomeArtFragment : BaseFragment<HomeArtFragment, HomeArtPresenter>() {
    override fun initPresenter(): HomeArtPresenter {
        return HomeArtPresenter()
    }

    /**
     * Makes only the first onResume trigger a load. Later resumes keep the current list.
     */
    private var isRequest = false

    /**
     * 排序方式：0~3 分别对应 tvSort01~tvSort04
     */
    private var sort_type = 0

    /**
     * 1-based page number. Sort changes, tv_refresh and pull-to-refresh reset it to 1, and each
     * load-more raises it by one before the request is sent.
     */
    private var p = 1
    private var loadMoreView: DefineLoadMoreView? = null
    private var adapter: CourseAdapter? = null
    /**
     * The same list object backs the adapter and the item-click lookup, so it is cleared and
     * appended to in place rather than replaced.
     */
    private var list1 = ArrayList<CourseBean.DataBean>()
    private var popWnd: PopupWindow? = null

    override fun initView() {
        super.initView()

        //弹窗
        popWnd = PopupWindow(context)
        // Dismissing the popup re-applies the tab highlight from sort_type.
        popWnd?.setOnDismissListener {
            select()
        }

        // Matches the initial sort_type of 0.
        requireView().findViewById<TextView>(R.id.tvSort01).isSelected = true

        //切换排序方式
        requireView().findViewById<TextView>(R.id.tvSort01)?.setOnClickListener {
            // Tapping the tab that is already active does nothing. Otherwise the page goes back to
            // 1 so the new ordering starts from the first page.
            if (sort_type != 0) {
                sort_type = 0
                p = 1
                select()
                getData(false)
            }
        }
        requireView().findViewById<TextView>(R.id.tvSort02)?.setOnClickListener {
            if (sort_type != 1) {
                sort_type = 1
                p = 1
                select()
                getData(false)
            }
        }
        requireView().findViewById<TextView>(R.id.tvSort03)?.setOnClickListener {
            if (sort_type != 2) {
                sort_type = 2
                p = 1
                select()
                getData(false)
            }
        }
        requireView().findViewById<TextView>(R.id.tvSort04)?.setOnClickListener {
            if (sort_type != 3) {
                sort_type = 3
                p = 1
                select()
                getData(false)
            }
        }

        // Always reloads with sort 0 and page 1, even when sort 0 is already active.
        requireView().findViewById<TextView>(R.id.tv_refresh).setOnClickListener {
            sort_type = 0
            p = 1
            select()
            getData(false)
        }

        //列表数据
        adapter = CourseAdapter(context, list1)
        requireView().findViewById<SwipeRecyclerView?>(R.id.recycler)?.adapter = adapter
        // Opens the course detail for the tapped item's kecheng_id. The type argument is unused.
        adapter?.setOnItemClickListener { type, pos ->
            AppUtils.intoCourseXq(requireContext(), list1[pos].kecheng_id.toString())
        }

        //刷新
        requireView().findViewById<SmartRefreshLayout?>(R.id.refreshLayout)
            ?.setOnRefreshListener {
                // Refresh keeps the current sort and reloads only page 1.
                p = 1
                getData(false)
            }

        //加载
        loadMoreView = DefineLoadMoreView(activity)
        // One DefineLoadMoreView instance serves both as the footer and as the load-more
        // indicator.
        requireView().findViewById<SwipeRecyclerView?>(R.id.recycler)
            ?.addFooterView(loadMoreView)
        requireView().findViewById<SwipeRecyclerView?>(R.id.recycler)
            ?.setLoadMoreView(loadMoreView)
        requireView().findViewById<SwipeRecyclerView?>(R.id.recycler)
            ?.setLoadMoreListener {
                p++
                getData(false)
            }

    }

    /**
     * 切换按钮切换
     */
    fun select() {
        // Since sort_type is always 0–3, exactly one tab ends up selected.
        requireView().findViewById<TextView>(R.id.tvSort01).isSelected =
            sort_type == 0
        requireView().findViewById<TextView>(R.id.tvSort02).isSelected =
            sort_type == 1
        requireView().findViewById<TextView>(R.id.tvSort03).isSelected =
            sort_type == 2
        requireView().findViewById<TextView>(R.id.tvSort04).isSelected =
            sort_type == 3
    }

    /**
     * 外部控制 设置顶部布局上边距
     */
    fun marginTop(height: Int) {
        val ll = requireView().findViewById<LinearLayout?>(R.id.llArtTop)
        var lp: RelativeLayout.LayoutParams? = null
        // The margin is changed only when the layout params are RelativeLayout params. Otherwise
        // the call has no effect. The existing params object is mutated in place.
        if (ll?.layoutParams is RelativeLayout.LayoutParams) {
            lp = ll.layoutParams as RelativeLayout.LayoutParams?
        }
        lp?.topMargin = height
    }

    fun onConfigChanged() {
        //横竖屏切换
    }

    /**
     * 获取课程列表数据
     */
    fun getData(isPop: Boolean) {
        // isPop is passed through unchanged. Only the first load from onResume passes true.
        mPresenter?.courseLb(sort_type, p, isPop)
    }


    override fun onResume() {
        super.onResume()
        if (!isRequest) {
            getData(true)
            isRequest = true
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_home_art
    }

    fun getSuccess(p: Int, datas: List<CourseBean.DataBean>) {
        // Page 1 replaces the list, and any later page appends to it.
        if (p == 1) {
            list1.clear()
        }
        // oldSize marks where the new items begin. With 10 items loaded and a 10-item page,
        // setData receives the 20-item list and 10.
        val oldSize = list1.size
        list1.addAll(datas)
        adapter!!.setData(list1, oldSize)
        requireView().findViewById<SwipeRecyclerView?>(R.id.recycler)
            ?.loadMoreFinish(datas.isEmpty(), datas.isNotEmpty())
        // The first argument is true only when the very first page came back empty.
        if (datas.isEmpty()) loadMoreView?.onLoadFinish(p == 1, false)
        requireView().findViewById<SmartRefreshLayout?>(R.id.refreshLayout)?.finishRefresh(
            true
        )
        // Any successful result, even an empty one, hides the no-internet layout.
        showUI(true)
    }

    fun showUI(isSuccess: Boolean) {
        if (isSuccess) {
            requireView().findViewById<LinearLayout>(R.id.ll_no_internet).visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_no_internet).visibility = View.VISIBLE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
        }
    }

    override fun onError() {
        super.onError()
        // Shows the no-internet layout and ends any running refresh as failed.
        showUI(false)
        requireView().findViewById<SmartRefreshLayout?>(R.id.refreshLayout)?.finishRefresh(false)
    }
}
