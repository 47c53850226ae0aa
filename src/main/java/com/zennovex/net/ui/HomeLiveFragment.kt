/*
 * Shows a list of live courses in the header of a recycler and, below it, a paged list of playback
 * courses filtered by a year-month string. The presenter sends results back through getLiveSuccess
 * and getLivePalyBackSuccess, or through onError on failure. The page counter p and the month
 * string time are shared by every playback request. Refresh, retry and picking a date reset p to
 * 1. Load-more raises p, and the success callback then appends the new page rather than replacing
 * the list.
 */
package com.zennovex.net.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennovex.net.R
import com.zennovex.net.adapter.CourseLiveAdapter
import com.zennovex.net.adapter.CourseLivePlayBackAdapter
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.bean.LiveBean
import com.zennovex.net.presenter.HomeLivePresenter
import com.zennovex.net.tools.AppUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.view.DefineLoadMoreView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

class HomeLiveFragment : BaseFragment<HomeLiveFragment, HomeLivePresenter>(){
    private var adapterLive: CourseLiveAdapter? = null
    /**
     * Reassigned in getLiveSuccess, so the item click handler always reads the list from the
     * latest response.
     */
    private var listLive=ArrayList<CourseBean.DataBean>()

    private var adapter : CourseLivePlayBackAdapter? = null
    private var headerView: View?=null
    private var tvTime: TextView? = null
    private var time : String = ""
    private var list1=ArrayList<CourseBean.DataBean>()
    /**
     * Playback page number, starting at 1.
     */
    private var p=1
    private var loadMoreView: DefineLoadMoreView? = null
    /**
     * Stays true for the life of this instance, so only the first onResume sends the initial
     * requests.
     */
    private var isRequest = false
    override fun initPresenter(): HomeLivePresenter {
        return HomeLivePresenter()
    }

    fun onConfigChanged() {
    }
    override fun onResume() {
        super.onResume()
        if (!isRequest){
            mPresenter?.liveLb(true)
            mPresenter?.livePlayBack(time,p,false)
            isRequest = true
        }

    }

    override fun initView() {
        super.initView()
        // livePlayback must run first because it inflates headerView. liveing and the llAll lookup
        // read headerView and would silently do nothing while it is still null.
        livePlayback()
        liveing()
        headerView?.findViewById<LinearLayout>(R.id.llAll)?.setOnClickListener {
            toActivity(LiveLbActivity::class.java,null)
        }
        requireView().findViewById<TextView>(R.id.tv_refresh).setOnClickListener {
            // Retry starts again from the first page.
            p=1
            getData()
        }
        //初始化日期布局
        var calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so a value of 2 becomes "03" once one is added and the
        // number is padded to two digits.
        time = (calendar.get(Calendar.YEAR)).toString()+'-'+String.format("%02d",(calendar.get(Calendar.MONTH))+1)
        tvTime?.text = time
        tvTime?.setOnClickListener {
            ToolUtils.setDateTimePicker(context, true, false, false) { date, v ->
                time = SimpleDateFormat("yyyy-MM").format(date)
                tvTime?.text = time
                // A new month replaces the list, so paging restarts at 1.
                p=1
                getData()
            }.show()
        }
        //区域刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener {
            // Pull-to-refresh reloads both the live list and the first playback page.
            p=1
            mPresenter?.liveLb(false)
            getData()
        }
        //自定义加载更多
        loadMoreView = DefineLoadMoreView(activity)
        //添加脚布局
        requireView().findViewById<SwipeRecyclerView>(R.id.recycler)?.addFooterView(loadMoreView)
        //设置底部加载更多
        requireView().findViewById<SwipeRecyclerView>(R.id.recycler)?.setLoadMoreView(loadMoreView)
        //加载更多
        requireView().findViewById<SwipeRecyclerView>(R.id.recycler)?.setLoadMoreListener{
            // Asks for the next page, which getLivePalyBackSuccess appends to list1.
            p++
            getData()        }
    }

    fun marginTop(height: Int){
        //设置区域刷新的marginTop
        val lp = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.layoutParams
        // The margin is only set when the refresh layout's params are LinearLayout params;
        // otherwise nothing changes.
        if (lp is LinearLayout.LayoutParams){
            lp.topMargin = height
        }
    }

    fun getData(){
        mPresenter?.livePlayBack(time,p,false)
    }

    fun liveing(){
        adapterLive= CourseLiveAdapter(context,listLive)
        var rvLive= headerView?.findViewById<RecyclerView>(R.id.recyclerLive)
        rvLive?.adapter=adapterLive
        adapterLive?.setOnItemClickListener { _, position ->
            val bundle=Bundle()
            bundle.putString("kecheng_id",listLive[position].kecheng_id)
            toActivity(CourseHeraldXqActivity::class.java,bundle)
        }
    }
    fun livePlayback(){
        adapter = CourseLivePlayBackAdapter(context, list1)
        val layoutInflater = this.layoutInflater
        //recycler的头布局
        headerView = layoutInflater.inflate(
            R.layout.item_home_live_head,
            requireView().findViewById<SwipeRecyclerView>(R.id.recycler)!!,
            false
        )
        tvTime = headerView?.findViewById<TextView>(R.id.tvTime)!!
        requireView().findViewById<SwipeRecyclerView>(R.id.recycler)?.addHeaderView(headerView)
        requireView().findViewById<SwipeRecyclerView>(R.id.recycler)?.adapter = adapter
        // The click position counts the header view added above, so one is subtracted to index
        // list1.
        adapter?.setOnItemClickListener { _, position ->
            AppUtils.intoCourseXq(requireContext(), list1[position-1].kecheng_id.toString())
        }
    }

    fun getLiveSuccess(data: LiveBean.DataBean){
        headerView?.findViewById<TextView>(R.id.tvLiveTitle)?.text = data.title
        listLive= data.kecheng_list as ArrayList<CourseBean.DataBean>
        adapterLive?.setData(listLive,0)
    }

    fun getLivePalyBackSuccess(page: Int, datas: List<CourseBean.DataBean>){
        // Page 1 replaces the list, and any later page is appended to it.
        if (page==1) {
            list1.clear()
        }
        // Start index of the new items for the adapter. With 10 items held and 5 received,
        // position is 10.
        var position=list1.size
        list1.addAll(datas)
        adapter!!.setData(list1,position)
        // An empty page tells the recycler that no more data follows. A non-empty page allows
        // further loading.
        requireView().findViewById<SwipeRecyclerView>(R.id.recycler)?.loadMoreFinish(datas.isEmpty(),datas.isNotEmpty())
        if (datas.isEmpty()){
            // page==1 marks the case where even the first page came back empty, as opposed to
            // running out after earlier pages.
            loadMoreView?.onLoadFinish(page==1,false)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(true)
        showUI(true)
    }
    /**
     * 根据数据判断是否有网 加载不同布局
     */
    fun showUI(isSuccess: Boolean){
        // Switches between the content layout and the no-internet layout; only one of them is
        // visible at a time.
        if (isSuccess){
            requireView().findViewById<LinearLayout>(R.id.ll_no_internet).visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE

        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_no_internet).visibility = View.VISIBLE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
        }
    }

    override fun onError() {
        super.onError()
        // Ends the pull-to-refresh animation as failed, then shows the no-internet layout.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(false)
        showUI(false)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_home_live
    }

}
