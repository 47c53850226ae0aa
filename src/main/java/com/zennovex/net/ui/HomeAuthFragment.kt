/*
 * Shows a paged course list whose items live in list1, and the adapter shows that same list.
 * Pull-to-refresh and the retry button reset page p to 1, and the load-more footer increments it.
 * Each then calls getData, which hands p to the presenter's courseLb. Only the first onResume
 * requests with ispop true. getSuccess merges a returned page and shows the list, while onError
 * swaps in the no-network panel.
 */
package com.zennovex.net.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.zennovex.net.R
import com.zennovex.net.adapter.CourseAdapter
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.presenter.HomeAuthPresenter
import com.zennovex.net.tools.AppUtils
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.view.DefineLoadMoreView
import kotlinx.android.synthetic.main.fragment_home_auth.*

//认证课
class HomeAuthFragment : BaseFragment<HomeAuthFragment, HomeAuthPresenter>() {

    private var list1 = ArrayList<CourseBean.DataBean>()
    // One-based page number sent with every request; getSuccess treats page 1 as a full replace.
    private var p = 1
    private var adapter: CourseAdapter? = null
    private var loadMoreView: DefineLoadMoreView? = null
    // Guards onResume so the initial load runs once per fragment instance, not on every return to
    // the screen.
    private var isRequest = false

    override fun initPresenter(): HomeAuthPresenter {
        return HomeAuthPresenter()
    }

    fun onConfigChanged() {
    }

    override fun initView() {
        super.initView()
        adapter = CourseAdapter(context, list1)
        recycler?.adapter = adapter
        // Position i indexes list1 directly, so list1 must stay the same list the adapter
        // displays.
        adapter?.setOnItemClickListener { type: Any, i: Int ->
            AppUtils.intoCourseXq(
                requireContext(),
                list1[i].kecheng_id.toString()
            )
        }
        refreshLayout?.setOnRefreshListener {
            p = 1
            getData(false)
        }
        loadMoreView = DefineLoadMoreView(activity)
        recycler?.addFooterView(loadMoreView)
        recycler?.setLoadMoreView(loadMoreView)
        recycler?.setLoadMoreListener {
            p++
            getData(false)
        }
        tv_refresh.setOnClickListener {
            p = 1
            getData(false)
        }
    }

    fun marginTop(height: Int) {
        val lp = refreshLayout?.layoutParams
        // The top margin is set only when the parent is a RelativeLayout; other layout params are
        // left untouched.
        if (lp is RelativeLayout.LayoutParams) lp.topMargin = height
    }

    fun getData(ispop: Boolean) {
        mPresenter?.courseLb(p, ispop)
    }

    override fun onResume() {
        super.onResume()
        if (!isRequest) {
            getData(true)
            isRequest = true
        }
    }

    fun getSuccess(page: Int, datas: List<CourseBean.DataBean>) {
        if (page == 1) list1.clear()
        // i is the offset where new items start: with 10 items shown and 10 more arriving, i is 10
        // and the list grows to 20.
        val i = list1.size
        list1.addAll(datas)
        adapter!!.setData(list1, i)
        // An empty page passes (true, false) and a non-empty one (false, true); an empty first
        // page also tells the footer onLoadFinish(true, false).
        recycler?.loadMoreFinish(datas.isEmpty(), datas.isNotEmpty())
        if (datas.isEmpty()) loadMoreView?.onLoadFinish(page == 1, false)
        refreshLayout?.finishRefresh(true)
        showUI(true)
    }

    fun showUI(isSuccess: Boolean) {
        // Exactly one of ll_no_internet and refreshLayout is visible after each call.
        if (isSuccess) {
            requireView().findViewById<LinearLayout>(R.id.ll_no_internet).visibility = View.GONE
            refreshLayout.visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_no_internet).visibility = View.VISIBLE
            refreshLayout.visibility = View.GONE
        }
    }

    override fun onError() {
        super.onError()
        showUI(false)
        // Ends any running pull-to-refresh animation with a failed state.
        refreshLayout?.finishRefresh(false)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_home_auth
    }
}
