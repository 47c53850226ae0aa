/*
 * Binds live courses into fixed-width cards sized to fit two across the screen, each with cover,
 * title, time range, price and learner count.
 */
package com.zennovex.net.adapter

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.zennovex.net.R
import com.zennovex.net.bean.CourseBean
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import kotlinx.android.synthetic.main.item_course_live.view.*

/**
 * 直播--适配器
 */
class CourseLiveAdapter(context: Context, list: List<CourseBean.DataBean>) :
    BaseRecyclerAdapter<CourseBean.DataBean>(context, list, R.layout.item_course_live) {
    override fun convert(holder: ViewHolder, t: CourseBean.DataBean, position: Int) {
        holder.itemView.let {
            GlideUtils.setValue(mContext, t.img,it.ivPhoto, 16)
            it.tvTitle?.text = t.title
            it.tvTime?.text = t.start_time + " ~ " + t.end_time
            it.tvPrice?.text = "${t.price}"
            it.tvNum?.text = t.order_num + "人学习"

            //添加最后一项间距距离
            val layoutParams = it.llLayout?.layoutParams as RecyclerView.LayoutParams
            // Card width is half of BaseApplication.width minus 100; for example, 1080 gives (1080
            // - 100) / 2 = 490.
            layoutParams.width = (BaseApplication.width - 100) / 2

            // Only the last row gets the end margin from ToolUtils.setdpNum(10f). Other rows reset
            // it to 0, because recycled views keep the margin from earlier binds.
            if (position == mDatas.size - 1) {
                layoutParams.marginEnd = ToolUtils.setdpNum(mContext, 10f)
            } else {
                layoutParams.marginEnd = 0
            }

            // Assigning layoutParams back makes the view apply the changed width and margin.
            it.llLayout.layoutParams = layoutParams
        }
    }


}
