/*
 * Binds a course comment row and nests a CoursePjReplyAdapter for its replies, showing at most two
 * until llMore is tapped. Like taps and reply-delete taps go back through the base adapter's
 * mOnItemClickListener, with the row position read at tap time.
 */
package com.zennovex.net.adapter

import android.content.Context
import android.view.View
import com.zennovex.net.R
import com.zennovex.net.bean.CommentBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import kotlinx.android.synthetic.main.item_course_pj.view.*

class CoursePjAdapter (mContext: Context, list: MutableList<CommentBean.DataBean>) : BaseRecyclerAdapter<CommentBean.DataBean>(mContext,list,R.layout.item_course_pj){
    override fun convert(holder: ViewHolder, t: CommentBean.DataBean, position: Int) {
        holder.itemView.run {
            GlideUtils.setValue(mContext,t.head_pic,ivFace)
            tvNickname?.text=t.nickname
            tvTime?.text=t.add_time
            tvZan?.text=t.zan_num.toString()
            // An is_like of 0 shows zan02, and any other value shows zan01.
            ivZan?.setImageResource(if(t.is_like==0) R.drawable.zan02 else R.drawable.zan01)
            llZan?.setOnClickListener{
                mOnItemClickListener("zan",holder.bindingAdapterPosition)
            }
            tvContent?.text=t.content

            // With no reply list the reply views are emptied, so a recycled row shows no other
            // comment's replies.
            if (t.replylist == null) { llMore?.visibility = View.GONE; recyclerReply?.adapter = null }
            t.replylist?.let {
                // With three or more replies the toggle shows and only the first two are bound, so
                // five replies give two rows until expanded.
                llMore?.visibility=if(it.size>2) View.VISIBLE else View.GONE
                // This is reset on each bind, since a recycled row may have been left expanded.
                ivMore?.isSelected=false
                /*回复列表*/
                val adapter=CoursePjReplyAdapter(mContext,if(it.size>2) it.subList(0,2) else it)
                recyclerReply?.adapter=adapter
               /*删除回复*/
                adapter.setOnItemClickListener { type, position ->
                    if(type=="delete") mOnItemClickListener(holder.bindingAdapterPosition,position)
                }
               /*展示更多*/
                llMore?.setOnClickListener { _ ->
                    if(ivMore?.isSelected!!){
                        adapter.setData(it.subList(0,2),0)
                        ivMore?.isSelected=false
                    }else{
                        adapter.setData(it,0)
                        ivMore?.isSelected=true
                    }
                }
            }
        }
    }
}
