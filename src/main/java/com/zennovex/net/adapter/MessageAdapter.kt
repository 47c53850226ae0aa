/*
 * Binds a message row with its time, type label, title and read state. A long press reports a
 * "delete" event with the row's current adapter position.
 */
package com.zennovex.net.adapter

import android.content.Context
import android.widget.TextView
import com.zennovex.net.R
import com.zennovex.net.bean.MessageBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter

class MessageAdapter(
    mContext: Context,
    list: List<MessageBean.DataBean>
) : BaseRecyclerAdapter<MessageBean.DataBean>(
    mContext,
    list,
    R.layout.item_message
) {
    override fun convert(holder: ViewHolder, t: MessageBean.DataBean, position: Int) {
        holder.itemView.let {
            it.findViewById<TextView>(R.id.tvTime)?.text = t.send_time
            // Only a category of exactly 0 gets the system-message label; null or any other value
            // reads as an order message.
            it.findViewById<TextView>(R.id.tvType)?.text =
                if (t.category == null || t.category != 0) "订单消息" else "系统消息"
            it.findViewById<TextView>(R.id.tvTitle)?.text = t.title
            // Likewise, only status 1 shows as read, and null counts as unread.
            it.findViewById<TextView>(R.id.tvState)?.text =
                if (t.status == null || t.status != 1) "未读" else "已读"
            it.setOnLongClickListener {
                mOnItemClickListener.invoke("delete", holder.bindingAdapterPosition)
                true
            }
        }
    }
}
