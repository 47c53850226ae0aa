/*
 * Builds a tabbed course screen: each label in tabList gets a StudyCourseFragment inside a
 * ViewPager that is linked to a TabLayout. The activity holds the shared filter state (the
 * unexpired toggle and the trimmed search keyword) along with the index of the current tab. The
 * unexpired toggle, the search action, the clear button and tab selection all update that state
 * first and then push it to fragmentList[currentIndex] through setFilter. A fragment therefore
 * receives the current filter only when it is on screen at the time of a change or when its tab is
 * selected. Once layout finishes, the tab given by the "pos" intent extra is selected.
 */
package com.zennovex.net.ui

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.tabs.TabLayout
import com.zennovex.net.R
import com.jallerex.yunlibrary.adapter.ViewpagerAdapter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.view.CustomViewpager
import com.jallerex.yunlibrary.view.HeadLayout

class StudyCourseActivity : BaseActivity<StudyCourseActivity,BasePresenter<StudyCourseActivity>>() {

    override fun initPresenter(): BasePresenter<StudyCourseActivity> {
        isDefault = false
        return BasePresenter()
    }

    /**
     * A label's index is both its tab position and the "type" placed in its fragment's bundle.
     */
    val tabList by lazy { arrayListOf("全部", "认证课", "技术课", "直播课", "职场进化", "内训课", "免费") }
    private val fragmentList = ArrayList<StudyCourseFragment>()
    private var adapter: ViewpagerAdapter? = null
    /**
     * This changes only in onTabSelected, and it decides which fragment receives the edit, filter
     * and search actions.
     */
    private var currentIndex = 0
    private var isUnexpired = false
    private var searchKeywords = ""
    private var tvUnexpired: TextView? = null
    private var llSearch: LinearLayout? = null
    private var etSearch: EditText? = null
    private var ivClean: ImageView? = null


    override fun initView() {
        val headLayout = findViewById<HeadLayout>(R.id.headLayout)
        val viewpager = findViewById<CustomViewpager>(R.id.viewpager)
        viewpager.setNoScroll(false)
        val tablayout = findViewById<TabLayout>(R.id.tablayout)
        tablayout?.setBackgroundResource(R.drawable.white_bottom_10)
        tablayout?.tabMode = TabLayout.MODE_SCROLLABLE
        headLayout?.setTitle("我的课程")
        headLayout?.setRightTitle("编辑")
        headLayout?.setOnRightTitleClickListener {
            // The right title text itself serves as the toggle state. While it shows its first
            // label, a tap switches it and passes true to the current fragment's setBottom, and a
            // second tap passes false.
            val isDelete = headLayout.getRightTitle() == "编辑"
            headLayout.setRightTitle(if (isDelete) "完成" else "编辑")
            fragmentList[currentIndex].setBottom(isDelete)
        }
        llSearch = findViewById(R.id.llSearch)
        etSearch = findViewById(R.id.etSearch)
        ivClean = findViewById(R.id.ivClean)
        tvUnexpired = findViewById(R.id.tvUnexpired)
        llSearch?.visibility = View.VISIBLE
        // This starting colour matches the unselected colour used by the toggle below.
        tvUnexpired?.setTextColor(Color.parseColor("#999999"))
        tvUnexpired?.setOnClickListener {
            isUnexpired = !isUnexpired
            tvUnexpired?.isSelected = isUnexpired
            tvUnexpired?.setTextColor(Color.parseColor(if (isUnexpired) "#3778FD" else "#999999"))
            fragmentList[currentIndex].setFilter(isUnexpired, searchKeywords)
        }
        etSearch?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear icon is shown only while the field holds text.
                ivClean?.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
        etSearch?.setOnEditorActionListener { v, actionId, event ->
            searchKeywords = etSearch?.text.toString().trim()
            fragmentList[currentIndex].setFilter(isUnexpired, searchKeywords)
            false
        }
        ivClean?.setOnClickListener {
            // Clearing the text also fires onTextChanged, which hides the clear icon.
            etSearch?.setText("")
            searchKeywords = ""
            fragmentList[currentIndex].setFilter(isUnexpired, searchKeywords)
        }
        for (i in tabList.indices){
            val bundle = Bundle()
            bundle.putInt("type",i)
            // This loop runs before any user input, so every fragment starts with false and an
            // empty keyword.
            bundle.putBoolean("isUnexpired", isUnexpired)
            bundle.putString("searchKeywords", searchKeywords)
            fragmentList.add(StudyCourseFragment.getInstance(bundle))
        }
        adapter = ViewpagerAdapter(supportFragmentManager,fragmentList)
        viewpager.adapter = adapter
        // A limit equal to the tab count keeps all seven pages alive, so each entry in
        // fragmentList keeps its views while the user switches tabs.
        viewpager.offscreenPageLimit = tabList.size
        // setupWithViewPager rebuilds the tabs from the adapter, which is why the custom views are
        // attached only after this call.
        tablayout?.setupWithViewPager(viewpager)

        for (i in tabList.indices) {
            val tabAt = tablayout?.getTabAt(i)
            tabAt!!.customView =
                LayoutInflater.from(this).inflate(R.layout.item_title, null)
            val view = tabAt.customView!!.findViewById<TextView>(R.id.title_tv)
            view.text = tabList[i]
            //初始化第一个为选中状态
            if (i == 0) {
                view.isSelected = true
                tabAt.customView!!.findViewById<View>(R.id.view).visibility = View.VISIBLE
            }
        }

        tablayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.title_tv).isSelected = false
                tab.customView!!.findViewById<View>(R.id.view).visibility = View.INVISIBLE
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.title_tv).isSelected = true
                tab.customView!!.findViewById<View>(R.id.view).visibility = View.VISIBLE

                currentIndex = tab.position
                viewpager.setCurrentItem(currentIndex,false)
                // Filter changes made on another tab reached only that tab's fragment, so the
                // current state is pushed again here.
                fragmentList[currentIndex].setFilter(isUnexpired, searchKeywords)
            }

        })
        // post delays selection until the TabLayout has been laid out. The "pos" extra must fall
        // within the tab count, or getTabAt returns null. If pos is 0, that tab is already
        // selected and only onTabReselected fires.
        tablayout?.post {
            val tabAt = tablayout.getTabAt(intent.getIntExtra("pos", 0))
            tabAt!!.select()
        }
    }



    override fun getLayout() = R.layout.tab_viewpager
}
