/*
 * Builds a two-tab coupon screen in which each entry of tabList becomes a MyCouponFragment paged
 * by a CustomViewpager that is linked to a TabLayout. Each tab gets an inflated custom view whose
 * title selection state and indicator visibility are switched by hand. Selecting a tab jumps to
 * its page and calls that fragment's setData, which starts its first load. Once the tab bar has
 * been laid out, the tab given by the "pos" intent extra (default 0) is selected.
 */
package com.zennovex.net.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.zennovex.net.R
import com.jallerex.yunlibrary.adapter.ViewpagerAdapter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.view.CustomViewpager
import com.jallerex.yunlibrary.view.HeadLayout

class MyCouponActivity : BaseActivity<MyCouponActivity, BasePresenter<MyCouponActivity>>() {

    /**
     * Order matters: index 0 becomes fragment type 1 and index 1 becomes type 2.
     */
    val tabList: ArrayList<String> by lazy { arrayListOf("可用优惠券", "不可用优惠券") }
    private var fragmentList = ArrayList<MyCouponFragment>()
    private var adapter: ViewpagerAdapter? = null
    private var currentIndex: Int = 0


    override fun initPresenter(): BasePresenter<MyCouponActivity> {
        isDefault = false
        return BasePresenter()
    }

    override fun getLayout(): Int {
        return R.layout.tab_viewpager
    }

    override fun initView() {
        val headLayout = findViewById<HeadLayout>(R.id.headLayout)
        headLayout?.hideBottom = false
        val viewpager = findViewById<CustomViewpager>(R.id.viewpager)
        val tablayout = findViewById<TabLayout>(R.id.tablayout)
        tablayout?.setBackgroundResource(R.drawable.white_bottom_10)
        tablayout?.tabMode = TabLayout.MODE_AUTO
        headLayout?.setTitle("优惠券")

        for (i in tabList.indices) {
            val bundle = Bundle()
            // Types start at 1, so the first tab gets type 1, the only type MyCouponFragment loads
            // straight from initData.
            bundle.putInt("type", i + 1)
            fragmentList.add(MyCouponFragment.getInstance(bundle))
        }
        adapter = ViewpagerAdapter(supportFragmentManager, fragmentList)
        viewpager?.adapter = adapter
        // Set to the tab count (2) so the pager keeps both fragments alive, and a list loaded once
        // is not rebuilt when the user switches back.
        viewpager?.offscreenPageLimit = tabList.size
        // setupWithViewPager creates the tabs from the adapter, so the custom views have to be
        // attached after this call.
        tablayout?.setupWithViewPager(viewpager)

        for (i in tabList.indices) {
            // Throws if tablayout is null or has fewer tabs than tabList has titles.
            val tabAt = tablayout?.getTabAt(i)!!
            tabAt.customView = LayoutInflater.from(this).inflate(R.layout.item_title, null)
            val titleTv: TextView = tabAt.customView!!.findViewById(R.id.title_tv)
            titleTv.text = tabList[i]
            // Tab 0 is marked selected here because the listener is added later and so never sees
            // the initial selection.
            if (i == 0) {
                titleTv.isSelected = true
                tabAt.customView!!.findViewById<View>(R.id.view).visibility = View.VISIBLE
            }
        }

        tablayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.title_tv).isSelected = false
                tab.customView!!.findViewById<View>(R.id.view).visibility = View.INVISIBLE
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.title_tv).isSelected = true
                tab.customView!!.findViewById<View>(R.id.view).visibility = View.VISIBLE
                currentIndex = tab.position
                viewpager?.setCurrentItem(currentIndex, false)
                // Calling this again on a tab that was seen before does nothing, because setData
                // loads only while its is_request flag is false.
                fragmentList[currentIndex].setData()
            }
        })

        // Runs after layout. A "pos" of 0 reselects the current tab, which hits the empty
        // onTabReselected. A value outside 0..1 makes getTabAt return null and the !! throw.
        tablayout?.post {
            tablayout.getTabAt(intent.getIntExtra("pos", 0))!!.select()
        }

    }

}
