/*
 * Drives a home recommendation screen with a top banner, pages of three hot courses, an ad image,
 * a snapping list of certified courses in groups of four, and a paged course list. Its presenter
 * is sent three requests on first load and on every refresh. The results come back through
 * homeSuccess, homeTuiSuccess and artSuccess, each of which ends the pull-to-refresh, while
 * onError swaps in the no-network layout. The page counter p is shared by refresh, which resets
 * it, and load-more, which advances it. The banner height set in topBanner is reused by marginTop
 * and onConfigChanged.
 */
package com.zennovex.net.ui

import android.view.View
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.aliyun.svideo.common.utils.NetUtils
import com.zennovex.net.R
import com.zennovex.net.adapter.CourseAdapter
import com.zennovex.net.adapter.HomeTuiAuthAdapter
import com.zennovex.net.adapter.HomeTuiHotAdapter
import com.zennovex.net.adapter.HotViewPagerAdapter
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.bean.HomeBean
import com.zennovex.net.bean.HomeTuiBean
import com.zennovex.net.presenter.HomeTuiPresenter
import com.zennovex.net.tools.AppDataUtils
import com.zennovex.net.tools.AppUtils
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.bean.BannerBean
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.view.XImageView
import kotlinx.android.synthetic.main.fragment_home_tui.*

class HomeTuiFragment : BaseFragment<HomeTuiFragment, HomeTuiPresenter>() {

    private var listHot: ArrayList<CourseBean.DataBean> = arrayListOf()
    private var adapterAuth: HomeTuiAuthAdapter?=null
    private var listAuth:ArrayList<List<CourseBean.DataBean>> = arrayListOf()
    private var listArt:ArrayList<CourseBean.DataBean> = arrayListOf()
    private var adapterArt:CourseAdapter?=null
    // Page number for courseLb; artSuccess clears the course list only when it receives page 1.
    private var p = 1
    private var listTopBanner: ArrayList<BannerBean.DataBean> = arrayListOf()

    // top banner height in px, including its top spacing
    private var bannerTopHeight:Int = 0

    override fun initPresenter(): HomeTuiPresenter  =HomeTuiPresenter()

    override fun getLayout(): Int = R.layout.fragment_home_tui

    override fun initData() {
        super.initData()
        // The pull-to-refresh listener passes false as the second flag here, while initial load
        // and refresh() pass true.
        mPresenter?.home(false,true)
        mPresenter?.homeTui(false)
        mPresenter?.courseLb(p)
    }

    // Same home request as the load paths but with the first flag true.
    fun getNum() {
        mPresenter?.home(true,false)
    }

    override fun initView() {
        super.initView()
        topBanner()
        ivBanner?.setOnClickListener{
            if(listTopBanner.isNotEmpty()){
                AppUtils.intoBanner(requireContext(),listTopBanner[0])
            }
        }

        tv_refresh.setOnClickListener{
            refresh()
        }

        // Last reported top state, so homeTop fires only when scrollY crosses 6px. Scrolling from
        // 0 to 10 gives isCut true and scrollY<6 false, so homeTop(false) runs once and isCut
        // becomes false; later scrolls to 20 or 30 call nothing.
        var isCut = true
        scrollV?.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if(isCut!=scrollY<6){
                (mActivity as MainActivity).homeTop(scrollY<6)
                isCut = !isCut
            }
        }))

        adBanner()
        authCourse()
        artCourse()
        refreshLayout.setPrimaryColorsId(R.color.trans, R.color.white)
        refreshLayout.setOnRefreshListener {
            // With no network the refresh is closed as failed and no request is sent, so the
            // current content stays on screen.
            if (!NetUtils.isNetworkConnected(context)) {
                refreshLayout?.finishRefresh(false)
                return@setOnRefreshListener
            }
            p = 1
            mPresenter?.home(false,false)
            mPresenter?.homeTui(false)
            mPresenter?.courseLb(p)
        }
        refreshLayout.setOnLoadMoreListener {
            // Advances the page before the request, and artSuccess then appends its result to
            // listArt.
            p++
            mPresenter?.courseLb(p)
        }

        tvMore?.setOnClickListener {
            (requireActivity() as MainActivity).select(1)
        }
        tvMore1?.setOnClickListener{
            (requireParentFragment() as HomeFragment).setAuth()
        }
    }

    private fun topBanner(){
        // 15dp of top spacing plus the banner width (screen width minus 24dp) scaled at a 355:163
        // ratio. With a 1080px width, 45px for 15dp and 72px for 24dp, this gives 45 +
        // 1008*163/355 = 45 + 462 = 507 after integer division.
        bannerTopHeight = ToolUtils.setdpNum(context,15f)+ (BaseApplication.width- ToolUtils.setdpNum(context,24f))*163/355
        val params = banner?.layoutParams
        params?.height = bannerTopHeight
        banner?.layoutParams = params
        banner?.setDelegate { _, _, model, _ -> AppUtils.intoBanner(requireContext(), model as BannerBean.DataBean) }
        banner?.setAdapter { _, itemView, model, _ ->
            val photo = (model as BannerBean.DataBean).banner_img
            val ivPhoto = itemView.findViewById<XImageView>(R.id.ivPhoto)
            GlideUtils.setValue(context,photo,ivPhoto)
        }
        ivTopBackg?.setImageResource(R.drawable.home_top)

    }

    // Pushes the refresh layout below a top bar of the given height and stretches the header
    // background to cover that bar plus the banner.
    fun marginTop(height:Int) {
        val lp = refreshLayout?.layoutParams as? RelativeLayout.LayoutParams
        lp?.topMargin = height
        val params = ivTopBackg?.layoutParams
        params?.height = height+bannerTopHeight
    }

    private fun setHot() {
        viewpagerHot.removeAllViews();
        // Ceiling division into pages of three, so 7 items give 3 pages covering [0,3), [3,6) and
        // [6,7).
        var pageCount = listHot.size / 3
        if (listHot.size % 3 > 0) {
            pageCount += 1
        }
        var list = ArrayList<RecyclerView>();
        for (position in 0 until pageCount) {
            var recycler = RecyclerView(mActivity!!);
            recycler.isNestedScrollingEnabled = false
            recycler.layoutManager = LinearLayoutManager(mActivity!!)
            var index_start = position * 3;
            var index_end = (position + 1) * 3;
            if (index_end > listHot.size) {
                index_end = listHot.size;
            }
            // Each page's adapter and click handler work on this slice, so the click index i is
            // relative to the page.
            var pageList = listHot.subList(index_start, index_end);
            val adapter = HomeTuiHotAdapter(mActivity!!,pageList)
            recycler.adapter = adapter
            adapter.setOnItemClickListener{view,i->
                AppUtils.intoCourseXq(requireContext(),pageList[i].kecheng_id.toString())
            }
            list.add(recycler)
        }
        val adapter = HotViewPagerAdapter(list)
        viewpagerHot.adapter = adapter
        // Keeps every page alive, so no page view is destroyed and rebuilt while swiping.
        viewpagerHot.offscreenPageLimit = pageCount;
        indicatorHot.setIndicatorCount(pageCount);
        // Drops the listener from an earlier call, since setHot runs again on every
        // homeTuiSuccess.
        viewpagerHot.clearOnPageChangeListeners()
        viewpagerHot.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                indicatorHot.setCurrentIndicator(position);
            }

        })
    }

    private fun adBanner() {
        ivPhoto1?.setOnClickListener {
            if (listAdBanner.isNotEmpty()) {
                AppUtils.intoBanner(requireContext(),listAdBanner[0])
            }
        }
    }
    private fun authCourse(){
        // The adapter holds the same listAuth instance, which homeTuiSuccess clears and refills in
        // place.
        adapterAuth = HomeTuiAuthAdapter(mActivity!!,listAuth)
        recyclerAuth?.adapter = adapterAuth
        val helper = PagerSnapHelper()
        // Makes each swipe stop on exactly one group.
        helper.attachToRecyclerView(recyclerAuth!!)
        adapterAuth?.setOnItemClickListener {id,i->
            if(id!="all") {
                AppUtils.intoCourseXq(
                        requireContext(),
                        listAuth[id.toString().toInt()][i].kecheng_id
                                .toString()
                )
            }
        }
    }
    private fun artCourse(){
        // The adapter shares listArt, which artSuccess clears or extends before calling setData.
        adapterArt = CourseAdapter(mActivity!!,listArt)
        recyclerArt?.adapter = adapterArt
        adapterArt?.setOnItemClickListener {_,i->
            AppUtils.intoCourseXq(requireContext(),listArt[i].kecheng_id.toString())
        }
    }

    private var listAdBanner: ArrayList<BannerBean.DataBean> = arrayListOf()
    // The top banner is rebuilt only when isNum is false. The message count and the refresh state
    // are updated on every call.
    fun homeSuccess(isNum:Boolean,data: HomeBean.DataBean) {
        if(!isNum) {
            listTopBanner = data.banner_list as ArrayList<BannerBean.DataBean>
            val huodong = data.is_huodong
            // An is_huodong of exactly 0 shows the carousel. A null or any other value shows only
            // the first banner image as a static picture.
            if(huodong!=null&& huodong==0){
                banner?.setData(R.layout.item_banner,listTopBanner,null)
                banner?.visibility = View.VISIBLE
                ivBanner?.visibility = View.GONE
            }else{
                // INVISIBLE rather than GONE keeps the carousel's space, so the layout below it
                // does not shift.
                banner?.visibility = View.INVISIBLE
                ivBanner?.visibility = View.VISIBLE
                if(listTopBanner.isNotEmpty()){
                    GlideUtils.setValue(mActivity!!,listTopBanner[0].banner_img,ivBanner!!)
                }
            }
        }
        (requireParentFragment() as HomeFragment).setMessageNum(data.sysmessage_num!!)
        refreshLayout?.finishRefresh(true)
        showUI(true)
    }

    // Switches between the content views and the no-internet layout, which holds the tv_refresh
    // retry button.
    fun showUI(isSuccess:Boolean){
        if(isSuccess){
            ivTopBackg.visibility = View.VISIBLE
            ll_no_internet.visibility = View.GONE
            refreshLayout.visibility = View.VISIBLE
        }else{
            ivTopBackg.visibility = View.GONE
            ll_no_internet.visibility = View.VISIBLE
            refreshLayout.visibility = View.GONE
        }
    }

    fun homeTuiSuccess(data: HomeTuiBean.DataBean) {
        listHot = data.rm_list as ArrayList<CourseBean.DataBean>
        // setHot rebuilds all hot pages from the new list.
        setHot()
        listAdBanner = data.banner_list as ArrayList<BannerBean.DataBean>
        if(listAdBanner.isNotEmpty()){
            // The first ad image is also stored in the shared AppDataUtils.bannerImg.
            AppDataUtils.bannerImg = listAdBanner[0].banner_img.toString()
            GlideUtils.setValue(requireContext(),listAdBanner[0].banner_img,ivPhoto1!!)
            cardPhoto?.visibility = View.VISIBLE
        }else{
            cardPhoto?.visibility = View.GONE
        }

        data.rz_list?.let {
            listAuth.clear()
            // split the list into pages of four
             var index = 0
            // With 10 items the groups are [0,4), [4,8) and [8,10). Each group is a subList view
            // of rz_list.
            while (index<it.size){
                LogUtil.e(index.toString())
                listAuth.add(it.subList(index,if(index+4<it.size) index+4 else it.size))
                index+=4
            }
            adapterAuth?.setData(listAuth,0)
        }
        refreshLayout?.finishRefresh(true)
    }

    // The parameter p shadows the page field. Page 1 replaces the list and later pages append to
    // it.
    fun artSuccess(p:Int,datas:List<CourseBean.DataBean>) {
        if(p==1){
            listArt.clear()
        }
        // The old size is passed to setData as the start position. For example, 10 existing items
        // plus a page of 10 gives a start of 10.
        var start = listArt.size
        // An empty page shows the footer image that marks the end of the list.
        footer_img.visibility = if(datas.isEmpty()) View.VISIBLE else View.GONE
        listArt.addAll(datas)
        adapterArt?.setData(listArt,start)
        // Both are ended because either a load-more or a refresh may have sent the request.
        refreshLayout?.finishLoadMore()
        refreshLayout?.finishRefresh(true)
    }
    // A failed request ends the refresh as failed and hides all content behind the no-network
    // layout.
    override fun onError() {
        super.onError()
        refreshLayout?.finishRefresh(false)
        showUI(false)
    }

    // Used by the retry button. It repeats the initial load from page 1.
    fun refresh(){
        LogUtil.e("refresh--")
        p = 1
        mPresenter?.home(false,true)
        mPresenter?.homeTui(false)
        mPresenter?.courseLb(p)
    }

    // recomputes the banner and header background sizes after a configuration change
    fun onConfigChanged() {
        // recalculate banner height
        recalculateBannerHeight()
        // reapply banner data
        val hasTop = listTopBanner.isNotEmpty()
        // The carousel gets its data again only when a top banner list exists.
        if(hasTop){
            banner?.setData(R.layout.item_banner,listTopBanner,null)
        }
        // update ivTopBackg height
        val params = ivTopBackg?.layoutParams
        // height of the parent's top bar plus the banner height
        val currentTopMargin = (parentFragment as HomeFragment).view?.findViewById<View>(R.id.mLinearTop)?.height ?: 0
        params?.height = currentTopMargin + bannerTopHeight
        ivTopBackg?.layoutParams = params
    }

    private fun recalculateBannerHeight(){
        // Uses the same formula as topBanner, so marginTop and onConfigChanged both read the new
        // height.
        bannerTopHeight = ToolUtils.setdpNum(context,15f)+ (BaseApplication.width- ToolUtils.setdpNum(context,24f))*163/355
        val params = banner?.layoutParams
        params?.height = bannerTopHeight
    }
}
