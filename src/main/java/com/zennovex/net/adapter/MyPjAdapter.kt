/*
 * Lists the user's comments, one row each with picture, title, text and time. A tap on a row's
 * delete control goes to the listener held by BaseRecyclerAdapter with the tag "delete" and that
 * row's position, so the caller does the removal.
 */
package com.zennovex.net.adapter

import android.content.Context
import android.widget.TextView
import com.zennovex.net.R
import com.zennovex.net.bean.CommentBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.view.XImageView

class MyPjAdapter(mContext: Context, list: MutableList<CommentBean.DataBean>) :
    BaseRecyclerAdapter<CommentBean.DataBean>(mContext, list, R.layout.item_my_pj) {

    override fun convert(holder: ViewHolder, t: CommentBean.DataBean, position: Int) {
        holder.itemView.apply {
            findViewById<XImageView>(R.id.ivPhoto).apply {
                GlideUtils.setValue(mContext, t.img, this)
            }
            findViewById<TextView>(R.id.tvTitle)?.text = t.title
            findViewById<TextView>(R.id.tvContent)?.text = t.content
            findViewById<TextView>(R.id.tvTime)?.text = t.add_time
            findViewById<TextView>(R.id.tvDelete)?.setOnClickListener {
                // bindingAdapterPosition is read at tap time rather than capturing position, so
                // the index stays correct after rows above are removed; it is NO_POSITION (-1)
                // once the holder is unbound.
                mOnItemClickListener.invoke("delete", holder.bindingAdapterPosition)
            }
        }
    }
}
