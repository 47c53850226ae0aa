/*
 * Binds each live-playback course row from a CourseBean.DataBean: cover image, title, time span,
 * teacher avatar and name, and an order count. The cover load passes an extra 16 to GlideUtils
 * that the avatar load leaves out.
 */
package com.zennovex.net.adapter

import android.content.Context
import com.zennovex.net.R
import com.zennovex.net.bean.CourseBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import kotlinx.android.synthetic.main.item_course_playback.view.*

/**
 * 直播回放列表
 */

class CourseLivePlayBackAdapter (mContext: Context, list: MutableList<CourseBean.DataBean>) : BaseRecyclerAdapter<CourseBean.DataBean>(mContext,list,R.layout.item_course_playback){
    override fun convert(holder: ViewHolder, t: CourseBean.DataBean, position: Int) {

        holder.itemView.run {
            GlideUtils.setValue(mContext,t.img,ivPhoto,16)
            tvTitle?.text=t.title
            // Start and end are joined with " ~ ", so values A and B show as "A ~ B".
            tvTime?.text=t.start_time+" ~ "+t.end_time
            GlideUtils.setValue(mContext,t.teacher_img,ivFace)
            tvNickname?.text=t.teacher_name
            tvNum?.text="${t.order_num}人学习"
        }
    }
}
