/*
 * Shows course cards with image, title, rate, price and learner count. The count reported to the
 * RecyclerView is capped, so only the first four items of the list are ever bound.
 */
package com.zennovex.net.adapter

import android.content.Context
import com.zennovex.net.R
import com.zennovex.net.bean.CourseBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import kotlinx.android.synthetic.main.item_course.view.*

class SoldOutCourseAdapter : BaseRecyclerAdapter<CourseBean.DataBean> {

    constructor(mContext: Context, list: MutableList<CourseBean.DataBean>) : super(mContext, list, R.layout.item_course)

    // Shows at most four courses
    override fun getItemCount(): Int {
        // A list of 7 reports 4, so positions 4 to 6 are never bound. A list of 3 reports 3.
        return if (getMDatas().size <= 4) getMDatas().size else 4
    }

    override fun convert(holder: ViewHolder, t: CourseBean.DataBean, position: Int) {
        holder.itemView.apply {
            GlideUtils.setValue(getMContext(), t.img, ivPhoto)
            tv_title?.text = t.title
            tvRate?.text = "好评率" + t.hpl
            tvPrice?.text = t.price.toString()
            tvNum?.text = "${t.order_num}人学习"
        }
    }
}
