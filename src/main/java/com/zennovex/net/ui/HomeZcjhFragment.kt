/*
 * Shows a paged course list with a filter popup, pull-to-refresh, load-more and a no-network view.
 * Every list request goes through getData, which passes the current page p, filterType and
 * selectLabel to the presenter. The presenter answers with getSuccess, getLabelSuccess or onError.
 * Page 1 replaces the list and later pages append to it.
 */
package com.zennovex.net.ui

import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout

import com.zennovex.net.R
import com.zennovex.net.adapter.CourseAdapter
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.bean.CourseLabelBean
import com.zennovex.net.presenter.HomeZcjhPresenter
import com.zennovex.net.tools.AppDialogViews
import com.zennovex.net.tools.AppUtils
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.view.DefineLoadMoreView
import kotlinx.android.synthetic.main.fragment_home_zcjh.*

class HomeZcjhFragment:BaseFragment<HomeZcjhFragment,HomeZcjhPresenter>() {
    private var adapter: CourseAdapter? = null
    private  var list1=ArrayList<CourseBean.DataBean>()
    // Page number sent with each request. Refresh, the filter callback and the retry button reset
    // it to 1, and load-more increments it.
    var p:Int=1
    // Set by the first onResume so that coming back to the fragment does not reload the labels and
    // page 1 again.
    private  var isRequest=false
    private var loadMoreView: DefineLoadMoreView? = null
    private var popWnd:PopupWindow?=null
    // Filter labels stored by getLabelSuccess. They stay null until that call arrives and are
    // handed as they are to the filter popup.
    private var labelData:CourseLabelBean.DataBean?=null
    var filterType=0
    var selectLabel=""
    override fun initPresenter(): HomeZcjhPresenter =HomeZcjhPresenter()

    fun onConfigChanged() {
    }

    override fun initView() {
        super.initView()
        popWnd= PopupWindow(context)
        popWnd!!.setOnDismissListener{
        }
        adapter = CourseAdapter(context, list1)
        recycler?.adapter=adapter
        tv_refresh.setOnClickListener {
            p=1
            filterType=0
            selectLabel=""
            getData(false)
        }
        llFilter?.setOnClickListener {
            // The popup callback stores the chosen type and label, then restarts from page 1 so
            // pages from the old filter are not mixed in.
            AppDialogViews.showFilter(requireContext(),popWnd!!,llFilter!!,labelData,filterType,selectLabel){
                filterType,labelN->
                this.filterType=filterType
                this.selectLabel=labelN
                p=1
                getData(false)
            }
        }
        adapter?.setOnItemClickListener { type, position ->
            AppUtils.intoCourseXq(requireContext(),(list1.get(position).kecheng_id).toString())
        }

        refreshLayout?.setOnRefreshListener {
            p=1
            getData(false)
        }
        loadMoreView = DefineLoadMoreView(activity)
        recycler?.addFooterView(loadMoreView)
        recycler?.setLoadMoreView(loadMoreView)
        // p is advanced before the request, so getSuccess appends rather than clears.
        recycler?.setLoadMoreListener {
            p++
            getData(false)
        }

    }

    fun marginTop(height:Int){
        var params = llFilterTop?.layoutParams as? RelativeLayout.LayoutParams
        params?.topMargin = height
    }

    fun getData(ispop:Boolean) {
        mPresenter?.courseLb(p,ispop,filterType,selectLabel)
    }

    override fun onResume() {
        super.onResume()
        if (!isRequest){
            mPresenter?.getKechengLabel()
            getData(true)
            isRequest=true
        }
    }

    fun getSuccess(p:Int,datas: List<CourseBean.DataBean>) {
        if (p==1){
            list1.clear()
        }
        // Count before appending, passed to setData as the first new index. With 20 items and a
        // page of 10, li is 20.
        var li = list1.size
        list1.addAll(datas)
        adapter!!.setData(list1, li)
        // An empty page is reported as the end of data. The footer is also told whether that empty
        // page was page 1.
        recycler?.loadMoreFinish(datas.isEmpty(), !datas.isEmpty())
        if (datas.isEmpty()) loadMoreView?.onLoadFinish(p == 1,false)

        refreshLayout?.finishRefresh(true)

        showUI(true)
    }

    fun getLabelSuccess(data:CourseLabelBean.DataBean?){
        labelData=data
    }
    fun showUI(isSuccess:Boolean){
        if (isSuccess){
            ll_no_internet.visibility=View.GONE
            refreshLayout.visibility=View.VISIBLE
        }else{
            ll_no_internet.visibility=View.VISIBLE
            refreshLayout.visibility=View.GONE
        }
    }

    // A failed request stops the refresh animation and swaps the list for the no-network view.
    override fun onError() {
        super.onError()
        refreshLayout?.finishRefresh(false)
        showUI(false)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_home_zcjh
    }

}
