/*
 * Lists the user's own comments page by page and lets each one be opened or deleted. myPj loads
 * page p, and the rows come back through getSuccess. A delete goes through a confirmation dialog,
 * then the presenter's myPjDelete, then delSuccess, which removes the row at the position handed
 * through.
 */
package com.zennovex.net.ui

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.zennovex.net.adapter.MyPjAdapter
import com.zennovex.net.bean.CommentBean
import com.zennovex.net.presenter.MyPjPresenter
import com.jallerex.yunlibrary.base.BaseListActivity
import com.jallerex.yunlibrary.view.DialogViews

class MyPjActivity : BaseListActivity<MyPjActivity, MyPjPresenter>() {
    var list1: ArrayList<CommentBean.DataBean> = ArrayList()
    private val adapter: MyPjAdapter by lazy {
        MyPjAdapter(this, list1)
    }
    /**
     * Row shown in the detail screen; it stays -1 until an "all" tap and is read when that screen
     * returns.
     */
    private var intoPos = -1
    override fun initPresenter(): MyPjPresenter {
        return MyPjPresenter()
    }

    override fun initView() {
        getheadLayout().setTitle("我的评价")
        val recycler = getRecycler()
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        adapter.setOnItemClickListener { t, i ->
            if (t == "all") {
                val bundle = Bundle()
                bundle.putSerializable("comment", list1[i])
                toActivityResult(MyPjXqActivity::class.java, 666, bundle)
                intoPos = i
            } else if (t == "delete") {
                DialogViews.showDialogHint(
                    this@MyPjActivity,
                    "确定要删除评论吗？",
                    "",
                    "我再想想", "确定"
                ) {
                    if (it == "sure") {
                        // The row index travels with the request so that delSuccess can remove the
                        // matching row and notify the adapter.
                        mPresenter?.myPjDelete(i, list1[i].comment_id.toString())
                    }
                }

            }
        }
    }

    override fun initData() {
       mPresenter?.myPj(p)
    }

    fun getSuccess(datas: List<CommentBean.DataBean>) {
        // Page 1 replaces the rows; posCount marks where the appended rows start, for example 0
        // after a reset.
        if (p == 1) {
            list1.clear()
        }
        val posCount = list1.size
        list1.addAll(datas)
        adapter.setData(list1, posCount)
        Success(datas)
    }
    fun delSuccess(pos:Int) {
        list1.removeAt(pos)
        adapter.notifyItemRemoved(pos)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 666) {
            // Result code 888 from the detail screen removes the row recorded in intoPos.
            if (resultCode == 888) {
                list1.removeAt(intoPos)
                adapter.notifyItemRemoved(intoPos)
            }
        }
    }
}
