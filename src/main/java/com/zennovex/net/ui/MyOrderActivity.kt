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

/**
 * Order screen with five tabs, each backed by a MyOrderFragment that receives its tab index as
 * "type". The fragments sit in a ViewPager that is linked to a TabLayout using custom tab views.
 * Selection styling is done by hand: the listener toggles each title's selected flag and indicator
 * view, switches the page, and calls setData on the newly chosen fragment. The starting tab comes
 * from the "pos" intent extra.
 */
class MyOrderActivity:BaseActivity<MyOrderActivity,BasePresenter<MyOrderActivity>>() {
    private var adapter: ViewpagerAdapter? = null
    private var currentIndex:Int = 0
    val tabList:ArrayList<String> by lazy { arrayListOf("全部","待支付","已完成","已取消","已退款") }
    private var fragmentList = ArrayList<MyOrderFragment>()
    override fun initPresenter(): BasePresenter<MyOrderActivity> {
        isDefault = false
        return BasePresenter()
    }

    override fun initView() {
        val headView = findViewById<HeadLayout>(R.id.headLayout)
        val viewpager = findViewById<CustomViewpager>(R.id.viewpager)
        val tabLayout = findViewById<TabLayout>(R.id.tablayout)
        tabLayout?.tabMode = TabLayout.MODE_AUTO
        headView?.setTitle("课程订单")
        // The "type" values 0 to 4 follow tabList order, from 全部 at 0 to 已退款 at 4.
        for (i in 0 until tabList.size) {
            val bundle = Bundle()
            bundle.putInt("type",i)
            fragmentList!!.add(MyOrderFragment.getInstance(bundle))
        }

        adapter = ViewpagerAdapter(supportFragmentManager, fragmentList)
        viewpager?.adapter = adapter

        // A limit of 5 keeps every page alive when it is off-screen.
        viewpager?.offscreenPageLimit = tabList.size
        tabLayout?.setupWithViewPager(viewpager)
        for (i in 0 until tabList.size) {
            // The tabs exist only after setupWithViewPager has created one per adapter page, so
            // this loop must come after that call.
            tabLayout?.getTabAt(i)!!.customView = LayoutInflater.from(this).inflate(R.layout.item_title, null)
            val textView =tabLayout.getTabAt(i)!!.customView!!.findViewById <TextView>(R.id.title_tv)
            textView.text = tabList[i]
            // The listener is attached only after this loop, so the first tab, which starts out
            // selected, is styled here directly.
            if (i == 0) {
                textView.isSelected = true
                tabLayout.getTabAt(i)!!.customView!!
                    .findViewById<View>(R.id.view).visibility = View.VISIBLE
            }
        }
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val textView =tab.customView!!
                    .findViewById<TextView>(R.id.title_tv)
                textView.isSelected = true
                tab.customView!!
                    .findViewById<View>(R.id.view).visibility = View.VISIBLE
                currentIndex = tab.position
                // Passing false jumps to the page without a scroll animation.
                viewpager?.setCurrentItem(currentIndex, false)
                // The fragment is asked to reload on every tab selection, not only the first one.
                fragmentList[currentIndex].setData()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!
                    .findViewById<TextView>(R.id.title_tv).isSelected = false
                tab.customView!!
                    .findViewById<View>(R.id.view).visibility = View.INVISIBLE
            }

            // Left empty, so selecting the current tab again does not reload it.
            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        // Selection is deferred until after layout. With "pos" at 0, select() hits the
        // already-selected tab and reaches onTabReselected, so setData is not called. "pos" must
        // be between 0 and 4, or getTabAt returns null.
        tabLayout?.post { tabLayout.getTabAt(intent.getIntExtra("pos",0))!!.select() }



    }

    override fun getLayout(): Int {
        return R.layout.tab_viewpager
    }
}
