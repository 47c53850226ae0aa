/*
 * Shows the courses of a category as rows with a cover image and title, loaded through GlideUtils.
 * No price, teacher or click data is bound here.
 */
package com.zennovex.net.adapter

import android.content.Context
import com.zennovex.net.R
import com.zennovex.net.bean.CourseBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import kotlinx.android.synthetic.main.item_type_course.view.*

class TypeCourseAdapter : BaseRecyclerAdapter<CourseBean.DataBean> {

    constructor(mContext: Context, list: MutableList<CourseBean.DataBean>) : super(mContext, list, R.layout.item_type_course)

    override fun convert(holder: ViewHolder, t: CourseBean.DataBean, position: Int) {
        holder.itemView.apply {
            GlideUtils.setValue(getMContext(), t.img, ivPhoto)
            tvTitle?.text = t.title
        }
    }
}
