/*
 * Shows the courses of one order as nested rows, each with a picture loaded by GlideUtils, the
 * title and the price prefixed with ¥. OrderAdapter creates one per order row from kecheng_list
 * and forwards its clicks to its own listener.
 */
package com.zennovex.net.adapter

import android.content.Context
import android.widget.TextView
import com.zennovex.net.R
import com.zennovex.net.bean.CourseBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.view.XImageView

class OrderCourseAdapter(mContext: Context, list: List<CourseBean.DataBean>):
    BaseRecyclerAdapter<CourseBean.DataBean>(mContext, list, R.layout.item_order_course) {

    override fun convert(holder: ViewHolder, t: CourseBean.DataBean, position: Int) {
        holder.itemView.let { itemView ->
            itemView.findViewById<XImageView>(R.id.ivPhoto).run {
                GlideUtils.setValue(mContext, t.img, this)
            }
            itemView.findViewById<TextView>(R.id.tvTitle)?.text = t.title
            itemView.findViewById<TextView>(R.id.tvPrice)?.text = "¥ ${t.price}"

        }
    }
}
