/*
 * Shows study-record courses with a watch-percentage line and an optional select marker. The
 * marker's state is kept in each bean's isSelect field, so selections survive view recycling and
 * can be read back from the list.
 */
package com.zennovex.net.adapter

import android.content.Context
import android.view.View
import com.zennovex.net.R
import com.zennovex.net.bean.StudyRecordBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import kotlinx.android.synthetic.main.item_study_course.view.*

class StudyCourseAdapter : BaseRecyclerAdapter<StudyRecordBean.DataBean> {

    // Shows or hides the marker on every row. It is read only during binding, so a change needs
    // the list refreshed before visible rows update.
    var isShow = false

    constructor(mContext: Context, list: MutableList<StudyRecordBean.DataBean>) : super(mContext, list, R.layout.item_study_course)

    override fun convert(holder: ViewHolder, t: StudyRecordBean.DataBean, position: Int) {
        holder.itemView.apply {
            GlideUtils.setValue(getMContext(), t.img, ivPhoto)
            tvTitle?.text = t.title
            tvCan?.text = "观看至" + t.studypercentage + "%"

            ivSelect?.visibility = if (isShow) View.VISIBLE else View.GONE
            // Only isSelect 1 counts as selected. A value of 2 shows as unselected, and a click
            // turns it into 0.
            ivSelect?.isSelected = t.isSelect == 1

            // Toggles the selection; an unset state is left untouched
            ivSelect?.setOnClickListener {
                t.isSelect?.let { select ->
                    t.isSelect = if (select == 0) {
                        1
                    } else {
                        0
                    }
                    ivSelect?.isSelected = t.isSelect == 1
                }
            }
        }
    }
}
