/*
 * Binds course entries to list rows with a cover image loaded through GlideUtils, plus title,
 * rating, price and learner count, each formatted from the DataBean fields.
 */
package com.zennovex.net.adapter

import android.content.Context

import com.zennovex.net.R
import com.zennovex.net.bean.CourseBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import kotlinx.android.synthetic.main.item_course.view.*

/**
 * 课程列表--适配器
 */
class CourseAdapter(context: Context, list: List<CourseBean.DataBean>) :
    BaseRecyclerAdapter<CourseBean.DataBean>(context, list, R.layout.item_course) {
    override fun convert(holder: ViewHolder, t: CourseBean.DataBean, position: Int) {
        holder.itemView.let {
            GlideUtils.setValue(mContext, t.img, it.ivPhoto)
            it.tv_title?.text = t.title
            // hpl is appended after the 好评率 label, and order_num is placed before the 人学习 suffix.
            it.tvRate?.text = "好评率${t.hpl}"
            it.tvPrice?.text = "${t.price}"
            it.tvNum?.text = "${t.order_num}人学习"
        }
    }


}
