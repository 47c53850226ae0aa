/*
 * Shows teacher courses as cards with image, title, rate, price and learner count. Only odd
 * positions get an end margin.
 */
package com.zennovex.net.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.zennovex.net.R
import com.zennovex.net.bean.CourseBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import kotlinx.android.synthetic.main.item_course.view.*

class TeacherCourseAdapter : BaseRecyclerAdapter<CourseBean.DataBean> {

    constructor(mContext: Context, list: MutableList<CourseBean.DataBean>) : super(mContext, list, R.layout.item_course)

    override fun convert(holder: ViewHolder, t: CourseBean.DataBean, position: Int) {
        holder.itemView.apply {
            GlideUtils.setValue(getMContext(), t.img, ivPhoto)
            tv_title?.text = t.title
            tvRate?.text = "好评率" + t.hpl
            tvPrice?.text = t.price.toString()
            tvNum?.text = "${t.order_num}人学习"

            val params = layoutParams as RecyclerView.LayoutParams
            // Positions 0 and 2 get 0, while positions 1 and 3 get ToolUtils.setdpNum's result for
            // 10f. Both branches assign a value, so a recycled view never keeps the other
            // position's margin.
            params.marginEnd = if (position %2 == 0) 0 else ToolUtils.setdpNum(getMContext(), 10f)

        }
    }
}
