/*
 * Binds a collected course card with its image, title, price and sales_num learner count. A long
 * press sends "cancel" with the row's current position to the item listener.
 */
package com.zennovex.net.adapter

import android.content.Context
import android.widget.TextView
import com.zennovex.net.R
import com.zennovex.net.bean.CourseBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.view.XImageView

class MyCollectAdapter(mContext: Context,
                       list: List<CourseBean.DataBean>) : BaseRecyclerAdapter<CourseBean.DataBean>(
    mContext,
    list,
    R.layout.item_my_collect
) {
    override fun convert(holder: ViewHolder, t: CourseBean.DataBean, position: Int) {
        holder.itemView.let {
            // The image view must exist in the layout, because !! throws if R.id.ivPhoto is
            // missing. The text views below are skipped silently through ?.
            GlideUtils.setValue(mContext, t.img, it.findViewById<XImageView>(R.id.ivPhoto)!!)
            it.findViewById<TextView>(R.id.tvTitle)?.text = t.title
            it.findViewById<TextView>(R.id.tvPrice)?.text = t.price.toString()
            it.findViewById<TextView>(R.id.tvNum)?.text = "${t.sales_num}人学习"
            it.setOnLongClickListener {
                mOnItemClickListener.invoke("cancel",holder.bindingAdapterPosition)
                true
            }
        }
    }
}
