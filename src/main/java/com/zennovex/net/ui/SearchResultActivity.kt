/*
 * Shows paged course results for the keyword passed in the "keywords" extra, adds that keyword to
 * the shared "history" set and reports result 888 so the caller reloads its history. Page number p
 * starts at 1, is reset by pull-to-refresh and incremented by load-more; getData sends it with the
 * keyword. getSuccess then replaces or appends list1, depending on whether the page is 1.
 */
package com.zennovex.net.ui

import android.os.Bundle
import com.zennovex.net.R
import com.zennovex.net.adapter.HomeTuiHotAdapter
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.presenter.SearchResultPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.view.DefineLoadMoreView
import kotlinx.android.synthetic.main.activity_search_result.*

class SearchResultActivity : BaseActivity<SearchResultActivity, SearchResultPresenter>() {

    private var set = hashSetOf<String>()
    private var adapter: HomeTuiHotAdapter? = null
    private var list1 = arrayListOf<CourseBean.DataBean>()
    private var keywords = ""
    override fun getLayout(): Int {
        return R.layout.activity_search_result
    }

    override fun initPresenter(): SearchResultPresenter {
        isDefault = false
        return SearchResultPresenter()
    }

    private var p = 1
    private var loadMoreView: DefineLoadMoreView? = null
    override fun initView() {
        super.initView()
        ivBack?.setOnClickListener {
            finish()
        }
        keywords = intent.getStringExtra("keywords").toString()
        tvKeywords?.text = keywords
        ivClean?.setOnClickListener {
            finish()
        }
        refreshLayout?.setOnRefreshListener {
            p = 1
            getData()
        }
        adapter = HomeTuiHotAdapter(this, list1)
        recycler?.adapter = adapter
        adapter?.setOnItemClickListener { itemView, position ->
            val bundle = Bundle()
            bundle.putString("kecheng_id", list1[position].kecheng_id)
            // Items with zhibo_type 2 and is_huifang 0 open CourseHeraldXqActivity; every other
            // item opens CourseXqActivity, both with its kecheng_id.
            if (list1[position].zhibo_type == 2 && list1[position].is_huifang == 0) {
                //推荐直播
                //直播预告详情
                toActivity(CourseHeraldXqActivity::class.java, bundle)
            } else {
                //跳转课程详情
                toActivity(CourseXqActivity::class.java, bundle)
            }
        }
        loadMoreView = DefineLoadMoreView(this)
        recycler?.addFooterView(loadMoreView)
        recycler?.setLoadMoreView(loadMoreView);
        recycler?.setLoadMoreListener {
            p++
            getData()
        }
        set =
            SpUtils.getInstance().getSet("history", hashSetOf<String>()) as HashSet<String>
        // A new set is built from the stored entries plus keywords and saved; a keyword already
        // stored leaves the saved contents the same.
        set.let {
            val history = hashSetOf<String>()
            history.addAll(it)
            history.add(keywords)
            SpUtils.getInstance().save("history", history)
        }
        // Set during initView, so the caller receives 888 however this screen is later closed.
        setResult(888)
        getData()
    }

    fun getData() {
        mPresenter?.search(keywords, p, false)
    }

    override fun initData() {
        super.initData()
    }

    /**
     * 获取搜索结果成功回调
     */
    fun getSuccess(p: Int, datas: List<CourseBean.DataBean>) {
        // The page argument shadows the field p; page 1 means a first load or a refresh, so
        // earlier results are dropped.
        if (p == 1) {
            list1.clear()
        }
        // Start position for the adapter: with 10 items held and page 2 returning 10, mCount is 10
        // and list1 grows to 20.
        val mCount = list1.size
        list1.addAll(datas)
        adapter!!.setData(list1, mCount)
        // An empty page marks the list as having no more data; a non-empty page leaves load-more
        // enabled.
        recycler?.loadMoreFinish(datas.isEmpty(), datas.isNotEmpty())
        if (datas.isEmpty()) {
            // The first argument tells the footer whether the empty page was page 1, where list1
            // is now empty, or a later page.
            loadMoreView?.onLoadFinish(p == 1, false)
        }
        refreshLayout?.finishRefresh(true)
    }

    override fun onError() {
        super.onError()
        // Only the refresh indicator is stopped as failed; list1 is left as it was.
        refreshLayout?.finishRefresh(false)
    }
}
