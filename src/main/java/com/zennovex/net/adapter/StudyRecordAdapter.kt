/*
 * Lays out study records as fixed-width cards showing an image and a title. Each item's layout
 * params are resized and given margins every time it is bound.
 */
package com.zennovex.net.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.zennovex.net.R
import com.zennovex.net.bean.StudyRecordBean
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import kotlinx.android.synthetic.main.item_study_record.view.*

class StudyRecordAdapter : BaseRecyclerAdapter<StudyRecordBean.DataBean> {

    constructor(mContext: Context, list: MutableList<StudyRecordBean.DataBean>) : super(mContext, list, R.layout.item_study_record)

    override fun convert(holder: ViewHolder, t: StudyRecordBean.DataBean, position: Int) {
        holder.itemView.apply {
            GlideUtils.setValue(getMContext(), t.img, ivPhoto)
            tvTitle?.text = t.title

            // Each item takes a third of the screen width
            val params = layoutParams as RecyclerView.LayoutParams
            // A BaseApplication.width of 1080 gives each card 360.
            params.width = BaseApplication.width / 3
            var rightSpace = 0
            if (position == 4) {
                rightSpace = ToolUtils.setdpNum(getMContext(), 10f)
            }
            // Margins are set on every bind, so a recycled view that got the extra right space at
            // position 4 loses it at any other position. Reassigning layoutParams applies the
            // change.
            params.setMargins(0, 0, rightSpace, 0)
            layoutParams = params
        }
    }
}
