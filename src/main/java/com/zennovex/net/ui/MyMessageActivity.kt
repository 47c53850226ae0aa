/*
 * Message centre that loads messages page by page and lets the user open or delete them. initData
 * requests page p from the presenter, and getSuccess either replaces or extends list1. The
 * adapter's click callback either opens the message URL in a web view or asks for confirmation
 * before deleting. list1 is the same list the adapter holds, so each change to it is followed by
 * an adapter refresh.
 */
package com.zennovex.net.ui

import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.zennovex.net.adapter.MessageAdapter
import com.zennovex.net.bean.MessageBean
import com.zennovex.net.presenter.MyMessagePresenter
import com.jallerex.yunlibrary.base.BaseListActivity
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.view.DialogViews
import kotlinx.android.synthetic.main.activity_recyclerview.*

/**
 * 消息中心
 */
@ClassPath(path = "message")
class MyMessageActivity:BaseListActivity<MyMessageActivity,MyMessagePresenter>() {
    val list1 = ArrayList<MessageBean.DataBean>()
    private val adapter by lazy { MessageAdapter(this,list1) }
    override fun initPresenter(): MyMessagePresenter {
        return MyMessagePresenter()
    }

    override fun initView() {
        getheadLayout().setTitle("消息中心")
        with(recycler){
            layoutManager = LinearLayoutManager(this@MyMessageActivity)
            adapter = this@MyMessageActivity.adapter
        }
        adapter?.setOnItemClickListener { type, position ->
            if(type=="all"){
                val bundle = Bundle()
                bundle.putString("title","消息详情")
                bundle.putString("url",list1[position].url.toString())
                toActivity(WebviewActivity::class.java,bundle)
                // Reports RESULT_OK to the launching activity, so it knows a message was opened.
                setResult(Activity.RESULT_OK)
                // Marks the row as read only locally and redraws just that item.
                list1[position].status = 1
                adapter?.notifyItemChanged(position)
            }else if(type=="delete"){
                DialogViews.showDialogHint(this,"确定要删除消息吗？","","我再想想","确定"){
                    if(it=="sure"){
                        // The row position goes with the id so that delSuccess can remove that
                        // same row.
                        mPresenter?.messageDelete(position,list1[position].rec_id.toString())
                    }
                }
            }
        }
    }

    override fun initData() {
        mPresenter?.message(p)
    }

    fun getSuccess(datas: List<MessageBean.DataBean>) {
        // Page 1 replaces the list, and later pages are appended to it.
        if(p==1) list1.clear()
        // This is the index of the first new row. With 10 rows loaded and page 2 bringing 10 more,
        // pos is 10.
        var pos = list1.size
        list1.addAll(datas)
        adapter!!.setData(list1,pos)
        Success(datas)
    }

    fun delSuccess(pos: Int) {
        list1.removeAt(pos)
        adapter?.notifyItemRemoved(pos)
    }
}
