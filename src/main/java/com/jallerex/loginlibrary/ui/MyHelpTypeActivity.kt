/*
 * Serves as the help home screen, with two lists driven by one paged request. A header view inside
 * the main recycler holds a nested recycler of categories, and the main recycler lists hot
 * questions. Tapping a category opens MyHelpActivity with its title and cat_id, and tapping a
 * question opens WebviewActivity with its url. getSuccess replaces the categories and clears the
 * questions only on page 1, then appends that page's questions.
 */
package com.jallerex.loginlibrary.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.adapter.HelpAdapter
import com.jallerex.loginlibrary.adapter.HelpTypeAdapter
import com.jallerex.loginlibrary.bean.HelpBean
import com.jallerex.loginlibrary.presenter.MyHelpTypePresenter
import com.jallerex.yunlibrary.base.BaseListActivity
import com.jallerex.yunlibrary.base.WebviewActivity

class MyHelpTypeActivity : BaseListActivity<MyHelpTypeActivity, MyHelpTypePresenter>() {

    private var headerView: View? = null
    private var listType: ArrayList<HelpBean.DataBean.TypeBean> = ArrayList()
    private val adapterType: HelpTypeAdapter by lazy {
        HelpTypeAdapter(this, listType)
    }

    private var helpList: ArrayList<HelpBean.DataBean.DataBean_2> = ArrayList()
    private val adapter: HelpAdapter by lazy {
        HelpAdapter(this, helpList)
    }


    override fun initPresenter(): MyHelpTypePresenter {
        return MyHelpTypePresenter()
    }

    override fun initView() {
        getheadLayout().apply {
            setTitle("常见问题")
            setBottomBackg()
        }
        getRecycler().apply {
            layoutManager = LinearLayoutManager(this@MyHelpTypeActivity)

            headerView = this@MyHelpTypeActivity.layoutInflater.inflate(
                R.layout.item_recycler_head, this, false
            )
            // Because the header sits in the main recycler, question positions are shifted by one,
            // hence pos - 1 below; the nested category list has no such offset.
            addHeaderView(headerView)
            headerView?.findViewById<RecyclerView>(R.id.recyclerHead)?.apply {
                layoutManager = LinearLayoutManager(this@MyHelpTypeActivity)
                adapter = adapterType
            }

            // Reads listType at click time, so it follows the list that getSuccess assigns.
            adapterType.setOnItemClickListener { _, pos ->
                var bundle = Bundle().apply {
                    putString("title", listType[pos].cat_name.toString())
                    putString("cat_id", listType[pos].cat_id)
                }
                toActivity(MyHelpActivity::class.java, bundle)
            }

            adapter = this@MyHelpTypeActivity.adapter
            this@MyHelpTypeActivity.adapter.setOnItemClickListener { _, pos ->
                // position 0 is taken by the header view
                var bundle = Bundle().apply {
                    putString("title", "常见问题")
                    putString("url", helpList[pos - 1].url.toString())
                }
                toActivity(WebviewActivity::class.java, bundle)
            }
        }
    }

    override fun initData() {
        mPresenter?.helpType(p)
    }

    fun getSuccess(data: HelpBean.DataBean) {
        if (p == 1) {
            helpList.clear()
            // Categories are replaced only on the first page, and later pages leave them
            // untouched.
            listType = data.cat_list as ArrayList<HelpBean.DataBean.TypeBean>
            adapterType.setData(listType, 0)
        }
        var start = helpList.size
        // The hot question list must be non-null, because !! throws otherwise.
        var datas = data.hot_wenti_list!!
        helpList.addAll(datas)
        // With 8 questions already loaded, a new page yields start = 8, the index of its first
        // added row.
        adapter.setData(helpList, start)
        Success(datas)
    }

}
