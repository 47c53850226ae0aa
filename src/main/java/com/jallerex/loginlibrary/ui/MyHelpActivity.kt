/*
 * Lists the help articles of one category, whose title and cat_id come from the launching intent.
 * Paging uses the base class's p: initData requests page p, and getSuccess either replaces the
 * list (page 1) or appends to it. Tapping a row opens WebviewActivity with that article's url.
 */
package com.jallerex.loginlibrary.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.jallerex.loginlibrary.adapter.HelpAdapter
import com.jallerex.loginlibrary.bean.HelpBean
import com.jallerex.loginlibrary.presenter.MyHelpPresenter
import com.jallerex.yunlibrary.base.BaseListActivity
import com.jallerex.yunlibrary.base.WebviewActivity

class MyHelpActivity : BaseListActivity<MyHelpActivity, MyHelpPresenter>() {

    /**
     * If the extra is missing, getStringExtra returns null and toString() turns it into the text
     * "null".
     */
    private val helpTitle: String by lazy { intent.getStringExtra("title").toString() }
    private val catId: String by lazy { intent.getStringExtra("cat_id").toString() }

    private var helpList: ArrayList<HelpBean.DataBean.DataBean_2> = ArrayList()
    private val adapter: HelpAdapter by lazy {
        HelpAdapter(this, helpList)
    }

    override fun initPresenter(): MyHelpPresenter {
        return MyHelpPresenter()
    }

    override fun initView() {
        getheadLayout().apply {
            setTitle(helpTitle)
            setBottomBackg()
        }
        getRecycler().apply {
            layoutManager = LinearLayoutManager(this@MyHelpActivity)
            adapter = this@MyHelpActivity.adapter
        }
        this.adapter.setOnItemClickListener { _, pos ->
            var bundle = Bundle().apply {
                putString("title", "常见问题")
                // Index pos maps straight into helpList because this list has no header view.
                putString("url", helpList[pos].url.toString())
            }
            toActivity(WebviewActivity::class.java, bundle)
        }
    }

    override fun initData() {
        mPresenter?.help(catId, p)
    }

    fun getSuccess(datas: List<HelpBean.DataBean.DataBean_2>) {
        // With 10 items already loaded, a page-2 result of 10 gives start = 10, so the adapter is
        // told the new rows begin at index 10.
        if (p == 1) helpList.clear()
        var start = helpList.size
        helpList.addAll(datas)
        adapter.setData(helpList, start)
        // Passes the raw page, not the merged list, to the base class.
        Success(datas)
    }

}
