/*
 * Binds live courses into full-list rows with cover, title, time range, current price, a
 * struck-through old price and learner count.
 */
package com.zennovex.net.adapter

import android.content.Context
import android.graphics.Paint

import com.zennovex.net.R
import com.zennovex.net.bean.CourseBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import kotlinx.android.synthetic.main.item_course_live_all.view.*

/**
 * 直播全部--适配器
 */
class CourseLiveAllAdapter(context: Context, list: List<CourseBean.DataBean>) :
    BaseRecyclerAdapter<CourseBean.DataBean>(context, list, R.layout.item_course_live_all) {
    override fun convert(holder: ViewHolder, t: CourseBean.DataBean, position: Int) {
        holder.itemView.let {
            GlideUtils.setValue(mContext, t.img,it.ivPhoto)
            it.tvTitle?.text = t.title
            it.tvTime?.text = t.start_time + " ~ " + t.end_time
            it.tvPrice?.text = "${t.price}"


            //这是添加中划线
            it.tvOldPrice.paint.flags = it.tvOldPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            // prices is shown behind a ¥ prefix, so 99 shows as ¥99.
            it.tvOldPrice.text = "¥" + "${t.prices}"

            it.tvNum?.text = t.order_num + "人学习"


        }
    }
}
