/*
 * Binds a reply row with avatar, nickname and text. A long press on the whole row reports "delete"
 * with the row's current position, which CoursePjAdapter forwards together with its comment's
 * position.
 */
package com.zennovex.net.adapter

import android.content.Context
import com.zennovex.net.R
import com.zennovex.net.bean.ReplyBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import kotlinx.android.synthetic.main.item_course_pj_reply.view.*

class CoursePjReplyAdapter (mContext: Context, list: MutableList<ReplyBean.DataBean>) : BaseRecyclerAdapter<ReplyBean.DataBean>(mContext,list,R.layout.item_course_pj_reply){
    override fun convert(holder: ViewHolder, t: ReplyBean.DataBean, position: Int) {
        holder.itemView.run {
            GlideUtils.setValue(mContext,t.head_pic,ivFace)
            tvNickname?.text=t.nickname
            tvContent?.text=t.content
            /*长按删除*/
            setOnLongClickListener {
                mOnItemClickListener("delete",holder.bindingAdapterPosition)
                // Returning true consumes the long press, so no click follows it.
                true
            }
        }
    }
}
