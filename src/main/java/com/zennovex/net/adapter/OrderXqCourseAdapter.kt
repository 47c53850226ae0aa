/*
 * Binds course records to rows showing a cover image, a title, a price prefixed with "¥ ", the
 * teacher's image and name, and, for some courses, a start–end time line. Every value is read
 * straight from the bean each time the base adapter calls convert for a bound row.
 */
package com.zennovex.net.adapter

import android.content.Context
import android.view.View
import com.zennovex.net.R
import com.zennovex.net.bean.CourseBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import kotlinx.android.synthetic.main.item_order_xq_course.view.*

class OrderXqCourseAdapter : BaseRecyclerAdapter<CourseBean.DataBean> {
    constructor(mContext: Context, list: MutableList<CourseBean.DataBean>) : super(mContext, list, R.layout.item_order_xq_course)

    override fun convert(holder: ViewHolder, t: CourseBean.DataBean, position: Int) {
        holder.itemView.apply {
            GlideUtils.setValue(getMContext(), t.img, ivPhoto)
            tvTitle?.text = t.title
            tvPrice?.text = "¥ " + t.price
            GlideUtils.setValue(getMContext(), t.teacher_img, ivFace)
            tvNickname?.text = t.teacher_name
            // The live time is shown only for live courses without a replay
            if (t.zhibo_type != null && t.zhibo_type ==2 && t.is_huifang!=null && t.is_huifang ==0) {
                viewXian?.visibility = View.VISIBLE
                tvTime?.visibility = View.VISIBLE
                tvTime?.text = "直播时间：" + t.start_time + " ~ " + t.end_time
            } else {
                // Both branches set visibility, so a recycled row that showed the time hides it
                // again. For example, zhibo_type 2 with is_huifang 1, or a null in either field,
                // ends up in this branch.
                viewXian?.visibility = View.GONE
                tvTime?.visibility = View.GONE
            }
        }
    }
}
