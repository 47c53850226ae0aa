/*
 * Shows the user's collected courses as a paged list and lets them open a course or remove it from
 * the collection. initData asks the presenter for page p, and getSuccess either replaces the list
 * (page 1) or appends to it. The same list1 instance backs the adapter, so removal in delSuccess
 * and notifying the adapter must use the same position the presenter was given.
 */
package com.zennovex.net.ui

import android.os.Bundle
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.zennovex.net.R
import com.zennovex.net.adapter.MyCollectAdapter
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.presenter.MyCollectPresenter
import com.jallerex.yunlibrary.base.BaseListActivity
import com.jallerex.yunlibrary.view.DialogViews

class MyCollectActivity : BaseListActivity<MyCollectActivity, MyCollectPresenter>() {
    override fun initPresenter() = MyCollectPresenter()

    override fun initView() {
        getheadLayout().setTitle("我的收藏")
        getRecycler().apply {
            setBackgroundResource(R.color.white)
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutManager = LinearLayoutManager(this@MyCollectActivity)
            adapter = this@MyCollectActivity.adapter
        }
        adapter.setOnItemClickListener { type, position ->
            if (type == "all") {
                val bundle = Bundle()
                bundle.putString("kecheng_id", list1[position].kecheng_id)
                if (list1[position].zhibo_type == 2) {
                    if (list1[position].is_huifang == 0) {
                        toActivity(CourseHeraldXqActivity::class.java, bundle)
                        return@setOnItemClickListener
                    }
                }
                toActivity(CourseXqActivity::class.java, bundle)
            } else if (type == "cancel") {
                DialogViews.showDialogHint(this, "确定要取消收藏吗？", "", "我再想想", "确定") {
                    // Only the "sure" answer sends the request; the position is passed along so
                    // delSuccess can drop that same row.
                    if (it == "sure") {
                        mPresenter?.courseCollect(position, list1[position].kecheng_id.toString())
                    }
                }
            }
        }
    }

    override fun initData() {
        mPresenter?.myCollect(p)
    }

    var list1 = ArrayList<CourseBean.DataBean>()
    /**
     * The adapter is created lazily, on first use in initView, and wraps list1 itself.
     */
    private val adapter by lazy { MyCollectAdapter(this, list1) }
    fun getSuccess(datas: List<CourseBean.DataBean>) {
        if (p == 1) {
            list1.clear()
        }
        // pos is the first new index. Example: 10 items and 5 new give pos 10; on page 1 the clear
        // makes pos 0.
        val pos = list1.size
        list1.addAll(datas)
        adapter.setData(list1, pos)
        Success(datas)
    }

    fun delSuccess(pos: Int) {
        list1.removeAt(pos)
        adapter.notifyItemRemoved(pos)
    }
}
