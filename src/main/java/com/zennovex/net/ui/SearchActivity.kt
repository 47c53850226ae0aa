/*
 * Runs a search screen that switches between a history-and-hot view and a live label list as the
 * keyword field changes, and sends each chosen keyword to SearchResultActivity. Saved keywords
 * live in SpUtils under "history"; getHistory copies them into listHistory for adapterHistory. Hot
 * and label results come in through getHotSuccess and getLabelSuccess, which swap the backing
 * lists and refresh their adapters. Returning from the result screen with result 888 reloads the
 * history, since that screen has just saved the keyword.
 */
package com.zennovex.net.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.zennovex.net.R
import com.zennovex.net.adapter.SearchHistoryAdapter
import com.zennovex.net.adapter.SearchHotAdapter
import com.zennovex.net.adapter.SearchLabelAdapter
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.bean.SearchHotBean
import com.zennovex.net.presenter.SearchPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.FlowLayoutManager
import android.content.Intent
import android.os.Bundle
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity<SearchActivity, SearchPresenter>() {

    // List copy of the saved history set; the history click listener indexes into this list, so
    // getHistory refills it in place.
    private var listHistory = arrayListOf<String>()
    private var set = hashSetOf<String>()
    private var adapterHistory: SearchHistoryAdapter? = null
    private var adapterHot: SearchHotAdapter? = null
    private var adapterLabel: SearchLabelAdapter? = null
    override fun getLayout(): Int {
        return R.layout.activity_search
    }

    override fun initPresenter(): SearchPresenter {
        isDefault = false
        return SearchPresenter()
    }

    private var listHot = arrayListOf<SearchHotBean.DataBean>()
    private var listLabel = arrayListOf<CourseBean.DataBean>()
    override fun initView() {
        super.initView()
        tv_refresh.setOnClickListener {
            initData()
        }
        ivBack?.setOnClickListener {
            finish()
        }
        // Starts a label search on every edit that leaves any text, even spaces only, and shows
        // recyclerLabel in place of scrollV; an empty field swaps them back.
        etKeywords?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                //输入框变化监听
                val text = editable.toString()
                if (text.isNotEmpty()) {
                    //有输入,显示清空按钮并搜索标签
                    ivClean?.visibility = View.VISIBLE
                    mPresenter?.search(text, false)
                    scrollV?.visibility = View.GONE
                    recyclerLabel?.visibility = View.VISIBLE
                } else {
                    //无输入,隐藏清空按钮
                    ivClean?.visibility = View.INVISIBLE
                    scrollV?.visibility = View.VISIBLE
                    recyclerLabel?.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        etKeywords?.requestFocus()
        ivClean?.setOnClickListener {
            //清空输入框
            etKeywords?.text = Editable.Factory.getInstance().newEditable("")
        }
        tvSearch?.setOnClickListener {
            // Trimmed, so text of only spaces opens no result page here, although the watcher
            // above has already searched it.
            val text = etKeywords?.text.toString().trim()
            if (text.isNotEmpty()) {
                //跳转搜索结果页面
                intoResult(text)
            }
        }
        tvClean?.setOnClickListener {
            //清空搜索记录
            SpUtils.getInstance().remove("history")
            getHistory()
        }
        // history() creates adapterHistory before its own getHistory call fills it, so the history
        // shows at once.
        history()
        hot()
        label()
    }

    /**
     * 搜索记录
     */
    fun history() {
        recyclerHistory?.layoutManager = FlowLayoutManager(true)
        adapterHistory = SearchHistoryAdapter(this, listHistory)
        recyclerHistory?.adapter = adapterHistory
        adapterHistory?.setOnItemClickListener { itemView, position ->
            //搜索结果页面
            intoResult(listHistory[position])
        }
        getHistory()
    }

    /**
     * 热门搜索
     */
    fun hot() {
        adapterHot = SearchHotAdapter(this, listHot)
        recyclerHot?.adapter = adapterHot
        adapterHot?.setOnItemClickListener { itemView, position ->
            //跳转搜索结果页面
            intoResult(listHot[position].title.toString())
        }
    }

    /**
     * 标签搜索
     */
    fun label() {
        adapterLabel = SearchLabelAdapter(this, listLabel)
        recyclerLabel?.adapter = adapterLabel
        adapterLabel?.setOnItemClickListener { itemView, position ->
            //跳转搜索结果页面
            intoResult(listLabel[position].title.toString())
        }
    }

    /**
     * 跳转搜索结果页面
     */
    fun intoResult(keyWords: String) {
        //跳转搜索结果页面
        val bundle = Bundle()
        bundle.putString("keywords", keyWords)
        // Request code 666 is the value onActivityResult checks before reloading history.
        toActivityResult(SearchResultActivity::class.java, 666, bundle)
    }

    override fun initData() {
        super.initData()
        // tv_refresh also calls initData, so the hot list can be requested again after a failure.
        mPresenter?.searchHot(true)
    }

    /**
     * 搜索历史
     */
    fun getHistory() {
        set =
            SpUtils.getInstance().getSet("history", hashSetOf<String>()) as HashSet<String>
        listHistory.clear()
        // A hash set has no fixed iteration order, so entries can appear in any order, and a
        // keyword searched twice appears once.
        set?.toTypedArray()?.forEach { listHistory.add(it) }
        if (listHistory.isNotEmpty()) {
            llHistory?.visibility = View.VISIBLE
        } else {
            llHistory?.visibility = View.GONE
        }
        adapterHistory?.setData(listHistory, 0)
    }

    /**
     * 获取热门搜索
     */
    fun getHotSuccess(datas: List<SearchHotBean.DataBean>) {
        listHot = datas as ArrayList<SearchHotBean.DataBean>
        adapterHot?.setData(listHot, 0)
        showUI(true)
    }

    /**
     * 获取标签搜索
     */
    fun getLabelSuccess(keyWords: String, datas: List<CourseBean.DataBean>) {
        listLabel = datas as ArrayList<CourseBean.DataBean>
        // The label adapter receives the keyword together with the results.
        adapterLabel?.keyWords = keyWords
        adapterLabel?.setData(listLabel, 0)
        showUI(true)
    }

    override fun onError() {
        super.onError()
        showUI(false)
    }

    /**
     * 显示页面
     */
    fun showUI(isSuccess: Boolean) {
        // Success shows ll_root and hides ll_no_internet; onError passes false for the reverse.
        if (isSuccess) {
            ll_no_internet.setVisibility(View.GONE)
            ll_root.setVisibility(View.VISIBLE)
        } else {
            ll_root.setVisibility(View.GONE)
            ll_no_internet.setVisibility(View.VISIBLE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 666 matches the request sent from intoResult and 888 is set by SearchResultActivity in
        // its initView, so every return from a search reloads the history that screen saved.
        if (requestCode == 666 && resultCode == 888) {
            //刷新搜索历史
            getHistory()
        }
    }
}
