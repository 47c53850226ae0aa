/*
 * Builds the home screen: a top bar with search, topic and message entries over a five-page tab
 * pager. Each page is a child fragment created once as a field. setTab links the pager to the
 * tabs, gives every tab a custom title with an underline, and listens for selection. setTopColor
 * then restyles the bar, status bar and tab titles. The transparent, white-text style is used only
 * while isWhite holds and the first tab is current. Config changes and the measured top-bar height
 * are passed on to every page, while message-count refreshes go only to tui.
 */
package com.zennovex.net.ui

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.zennovex.net.R
import com.jallerex.loginlibrary.tools.LoginToolUtils
import com.jallerex.yunlibrary.adapter.ViewpagerAdapter
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.tools.ToolUtils
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseFragment<HomeFragment, BasePresenter<HomeFragment>>() {

    // The titles must stay in the same order as the fragments added in setTab, because tab i is
    // shown for page i. The list's size also sets how many pages stay loaded.
    private var tabList = arrayListOf(" 首页", "认证课", "技术课", "直播课", "职场进化")
    private var tabViewList = ArrayList<TabLayout.Tab>()
    private var fragmentList = ArrayList<Fragment>()
    private var adapter: ViewpagerAdapter? = null
    private var tui = HomeTuiFragment()
    private var auth = HomeAuthFragment()
    private var art = HomeArtFragment()
    private var live = HomeLiveFragment()
    private var zcjh = HomeZcjhFragment()
    // isWhite is public, but changing it has no visible effect until setTopColor runs again.
    var currentIndex = 0
    var isWhite = true

    override fun initPresenter(): BasePresenter<HomeFragment> {
        return BasePresenter()
    }

    fun onConfigChanged() {
        tui.onConfigChanged()
        auth.onConfigChanged()
        art.onConfigChanged()
        live.onConfigChanged()
        zcjh.onConfigChanged()
    }

    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()
        llSearch?.setOnClickListener { toActivity(SearchActivity::class.java, null) }
        ivMessage?.setOnClickListener {
            if (LoginToolUtils.intoLogin()) {
                // Request code 666; onActivityResult refreshes counts on any RESULT_OK without
                // checking this code.
                toActivityResult(MyMessageActivity::class.java, 666)
            }
        }
        setTab()
        tvTopic?.setOnClickListener { if (LoginToolUtils.intoLogin()) toActivity(TopicActivity::class.java, null) }
    }

    fun setTab() {
        fragmentList.add(tui)
        fragmentList.add(auth)
        fragmentList.add(art)
        fragmentList.add(live)
        fragmentList.add(zcjh)
        if (tabList.isNotEmpty()) {
            adapter = ViewpagerAdapter(childFragmentManager, fragmentList)
            viewpager?.adapter = adapter
            // Keeping as many offscreen pages as there are tabs (5) keeps every page's view alive.
            // That way marginTop and onConfigChanged reach pages that have laid out.
            viewpager?.offscreenPageLimit = tabList.size
            tablayout?.setupWithViewPager(viewpager)
            for (i in tabList.indices) {
                val tabAt = tablayout.getTabAt(i)
                tabAt!!.customView = LayoutInflater.from(context).inflate(R.layout.item_title, null)
                tabViewList.add(tabAt)
                val customView = tabAt.customView
                val title: TextView = customView!!.findViewById(R.id.title_tv)
                // The initial look is white titles and white underlines with only tab 0
                // underlined. This matches setTopColor's transparent state for index 0 with
                // isWhite true.
                title.setTextColor(ContextCompat.getColor(context!!, R.color.white))
                title.text = tabList[i]
                val view = tabAt.customView!!.findViewById<View>(R.id.view)
                view.setBackgroundResource(R.drawable.yun_white_6)
                if (i == 0) view.visibility = View.VISIBLE
            }
            tablayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The index is stored before setTopColor reads it, and the pager then jumps to
                    // that page without a swipe animation.
                    currentIndex = tab.position
                    setTopColor()
                    viewpager?.setCurrentItem(currentIndex, false)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
        }
        // Once the top bar is laid out, push every page down by its height
        llTop?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener is removed first so the height is pushed to the pages only once,
                // not on every later layout pass.
                llTop?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                llTop?.let {
                    val height = it.height
                    tui.marginTop(height)
                    auth.marginTop(height)
                    art.marginTop(height)
                    live.marginTop(height)
                    zcjh.marginTop(height)
                }
            }
        })
    }

    fun setTopColor() {
        // Every branch below uses the same test. For example, with isWhite true and currentIndex
        // 2, the bar turns white, the selected title turns maincolor and the other titles turn
        // font1.
        llTop?.setBackgroundResource(if (isWhite && currentIndex == 0) R.color.trans else R.color.white)
        tvTopic?.setTextColor(ContextCompat.getColor(requireContext(), if (isWhite && currentIndex == 0) R.color.white else R.color.font1))
        // The second argument is true whenever the bar is not in its transparent style.
        ToolUtils.setStatusColor(mActivity!!, !(isWhite && currentIndex == 0))
        llSearch?.setBackgroundResource(if (isWhite && currentIndex == 0) R.drawable.yun_white_25 else R.drawable.yun_backg_25)
        ivMessage?.setColorFilter(ContextCompat.getColor(context!!, if (isWhite && currentIndex == 0) R.color.white else R.color.font1))
        for (i in tabViewList.indices) {
            val tab = tabViewList[i]
            val title: TextView = tab.customView!!.findViewById(R.id.title_tv)
            val v = tab.customView!!.findViewById<View>(R.id.view)
            v.setBackgroundResource(if (isWhite && currentIndex == 0) R.drawable.yun_white_6 else R.drawable.yun_main_6)
            if (i == currentIndex) {
                title.setTextColor(ContextCompat.getColor(context!!, if (isWhite && currentIndex == 0) R.color.white else R.color.maincolor))
                v.visibility = View.VISIBLE
            } else {
                title.setTextColor(ContextCompat.getColor(context!!, if (isWhite && currentIndex == 0) R.color.white else R.color.font1))
                // INVISIBLE rather than GONE keeps each tab's underline space, so titles don't
                // shift as selection moves.
                v.visibility = View.INVISIBLE
            }
        }
    }

    fun setMessageNum(num: Int) {
        // A count of 0 or below hides the badge but keeps its layout space; the text is updated
        // either way.
        tvMessageNum?.visibility = if (num > 0) View.VISIBLE else View.INVISIBLE
        tvMessageNum?.text = num.toString()
    }

    fun setAuth() {
        // Posting waits until the tab layout has been processed. Selecting index 1 (认证课) then goes
        // through onTabSelected, which restyles the bar and switches the page.
        tablayout?.post {
            val tabAt = tablayout.getTabAt(1)
            tabAt!!.select()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            getNum()
        }
    }

    fun getNum() {
        tui.getNum()
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the status bar style for the current tab each time this fragment returns to
        // the foreground.
        ToolUtils.setStatusColor(mActivity!!, !(isWhite && currentIndex == 0))
    }

    override fun getLayout(): Int {
        return R.layout.fragment_home
    }

}
