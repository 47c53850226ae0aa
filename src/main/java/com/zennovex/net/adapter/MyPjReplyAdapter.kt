/*
 * Shows replies in item_my_pj_reply rows: the avatar URL head_pic goes to GlideUtils for a round
 * image view, while nickname, reply time and reply text are copied as given. These rows set no
 * click handlers, so taps on them reach no listener from this adapter.
 */
package com.zennovex.net.adapter

import android.content.Context
import android.widget.TextView
import com.zennovex.net.R
import com.zennovex.net.bean.ReplyBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.view.CircleImageView

class MyPjReplyAdapter(mContext: Context, list: MutableList<ReplyBean.DataBean>) :
    BaseRecyclerAdapter<ReplyBean.DataBean>(mContext, list, R.layout.item_my_pj_reply) {

    override fun convert(holder: ViewHolder, t: ReplyBean.DataBean, position: Int) {
        holder.itemView.apply {
            findViewById<CircleImageView>(R.id.ivFace).apply {
                GlideUtils.setValue(mContext, t.head_pic, this)
            }
            findViewById<TextView>(R.id.tvNickname)?.text = t.nickname
            findViewById<TextView>(R.id.tvTime)?.text = t.reply_time
            findViewById<TextView>(R.id.tvContent)?.text = t.content
        }
    }
}
