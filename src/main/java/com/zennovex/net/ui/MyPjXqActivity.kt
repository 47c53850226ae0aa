/*
 * Shows one comment, passed in the intent, as a header above a paged list of its replies, and lets
 * the user delete it. initView sets up the recycler, inflates the header, fills it from the
 * comment and attaches the adapter. initData then asks the presenter for replies for page p.
 * getSuccess takes one page of results and appends it to list1, which is the same list the adapter
 * was built with. Deletion goes through the presenter after a confirm dialog.
 */
package com.zennovex.net.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.zennovex.net.R
import com.zennovex.net.adapter.MyPjReplyAdapter
import com.zennovex.net.bean.CommentBean
import com.zennovex.net.bean.ReplyBean
import com.zennovex.net.presenter.MyPjXqPresenter
import com.jallerex.yunlibrary.base.BaseListActivity
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.view.CircleImageView
import com.jallerex.yunlibrary.view.DialogViews
import com.jallerex.yunlibrary.view.XImageView

class MyPjXqActivity : BaseListActivity<MyPjXqActivity, MyPjXqPresenter>() {
    /**
     * Read lazily from the "comment" extra. The cast throws if the extra is missing or of another
     * type, so the screen cannot start without it.
     */
    internal val comment: CommentBean.DataBean by lazy { intent.getSerializableExtra("comment") as CommentBean.DataBean }
    private var headerView: View? = null
    private var list1 = ArrayList<ReplyBean.DataBean>()

    override fun initPresenter(): MyPjXqPresenter {
        return MyPjXqPresenter()
    }

    override fun initView() {
        getheadLayout().setTitle("评论详情")
        getheadLayout().setBottomBackg()
        val recycler = getRecycler()
        val params = recycler.layoutParams
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the list fills its parent's height.
        params.height = -1
        recycler.layoutParams = params
        recycler.setBackgroundResource(R.color.white)
        recycler.layoutManager = LinearLayoutManager(this)

        // The recycler is passed as parent with attach set to false, so the header's layout params
        // resolve against the recycler without adding it twice before addHeaderView.
        headerView = layoutInflater.inflate(R.layout.item_my_pj_reply_head, recycler, false)
        recycler.addHeaderView(headerView)

        // Deletion runs only when the dialog callback passes "sure" and the comment has an id.
        // With a null comment_id, confirming does nothing.
        headerView!!.findViewById<TextView>(R.id.tvDelete)?.setOnClickListener {
            DialogViews.showDialogHint(this, "确定要删除评论吗？", "", "我再想想",
                    "确定") { if (it == "sure") comment.comment_id?.let { id -> mPresenter?.myPjDelete(id) } }
        }
        // These header fields are set once from the intent's comment. Later pages only update
        // tvNum.
        comment.run {
            GlideUtils.setValue(this@MyPjXqActivity, img, headerView!!.findViewById<XImageView>(R.id.ivPhoto)!!)
            headerView!!.findViewById<TextView>(R.id.tvTitle)?.text = title
            GlideUtils.setValue(this@MyPjXqActivity, head_pic, headerView!!.findViewById<CircleImageView>(R.id.ivFace)!!)
            headerView!!.findViewById<TextView>(R.id.tvNickname)?.text = nickname
            headerView!!.findViewById<TextView>(R.id.tvTime)?.text = add_time
            headerView!!.findViewById<TextView>(R.id.tvContent)?.text = content
            headerView!!.findViewById<LinearLayout>(R.id.llTop)?.visibility = View.VISIBLE
        }

        // adapter is lazy, so it is created on this first access and wraps the same list1 that
        // getSuccess later appends to.
        recycler.adapter = adapter
        adapter.setOnItemClickListener { type, position -> }
    }

    override fun initData() {
        super.initData()
        // Loads page p, which comes from the base list class. If comment_id is null, no replies
        // are requested.
        comment.comment_id?.let { mPresenter?.myPjReply(it, p) }
    }

    /**
     * Page 1 clears the list and rewrites the reply count, so a refresh replaces the list instead
     * of appending to it. myPosition is the old size. For example, 10 loaded plus 10 new gives 10,
     * the index where the new items start. A null replylist throws. The page is then handed to the
     * base class's Success.
     */
    fun getSuccess(data: CommentBean.DataBean) {
        if (p == 1) {
            list1.clear()
            headerView!!.findViewById<TextView>(R.id.tvNum)?.text = data.reply_num.toString() + "条回复"
        }
        val myPosition = list1.size
        val replylist = data.replylist!!
        list1.addAll(replylist)
        adapter.setData(list1, myPosition)
        Success(replylist)
    }

    private val adapter: MyPjReplyAdapter by lazy { MyPjReplyAdapter(this, list1) }
}
