/*
 * Binds each row to a group of courses. It hands the group to a nested CourseAdapter inside the
 * row's RecyclerView. Inner clicks are forwarded to this adapter's own listener as a pair: the
 * outer row and the inner position. Rows are sized from BaseApplication.width, and only the last
 * row gets an end margin.
 */
package com.zennovex.net.adapter

import android.content.Context
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zennovex.net.R
import com.zennovex.net.bean.CourseBean
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.ToolUtils

class HomeTuiAuthAdapter(
    mContext: Context,
    list: List<List<CourseBean.DataBean>>
) : BaseRecyclerAdapter<List<CourseBean.DataBean>>(
    mContext,
    list,
    R.layout.item_home_auth
) {
    override fun convert(holder: ViewHolder, t: List<CourseBean.DataBean>, position: Int) {
        holder.itemView.let {
            val adapter = CourseAdapter(mContext, t)
            it.findViewById<RecyclerView>(R.id.recycler).adapter = adapter
            // The outer row is read from the holder when the click happens, not taken from
            // position at bind time.
            adapter.setOnItemClickListener { _, pos ->
                mOnItemClickListener.invoke(holder.bindingAdapterPosition, pos)
            }
            val params = it.findViewById<LinearLayout>(R.id.ll).layoutParams as RecyclerView.LayoutParams
            params.width = BaseApplication.width - 50
            // With 3 groups, only position 2 gets the setdpNum margin. The others are set back to
            // 0, so a recycled view cannot keep it.
            params.rightMargin = if (position == mDatas.size - 1) {
                ToolUtils.setdpNum(mContext, 10f)
            } else {
                0
            }
        }
    }
}
