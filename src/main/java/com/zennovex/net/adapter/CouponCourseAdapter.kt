/*
 * Binds each course listed for a coupon: the img goes to GlideUtils for ivPhoto, the title becomes
 * text, and each item is sized to a quarter of BaseApplication.width.
 */
package com.zennovex.net.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.zennovex.net.R
import com.zennovex.net.bean.CourseBean
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import kotlinx.android.synthetic.main.item_coupon_course.view.*

class CouponCourseAdapter(mContext: Context, list: MutableList<CourseBean.DataBean>)
    : BaseRecyclerAdapter<CourseBean.DataBean>(mContext, list, R.layout.item_coupon_course) {
    override fun convert(holder: ViewHolder, t: CourseBean.DataBean, position: Int) {
        with(holder.itemView) {
            GlideUtils.setValue(mContext, t.img, ivPhoto)
            tvTitle?.text = t.title

            // The cast requires the item root's layout params to be RecyclerView.LayoutParams.
            val params = llLayout?.layoutParams as RecyclerView.LayoutParams
            // Integer division: a width of 1080 gives 270, and 1081 also gives 270.
            params.width = BaseApplication.width/4
            llLayout.layoutParams = params

        }
    }

}
