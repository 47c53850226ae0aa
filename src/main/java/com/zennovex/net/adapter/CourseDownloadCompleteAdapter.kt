/*
 * Binds each finished download group to a row with its cover, its name and a summary of lesson
 * count and combined size. The summary is recomputed from the group's completedList on every bind.
 */
package com.zennovex.net.adapter

import android.content.Context

import com.aliyun.player.aliyunplayerbase.util.Formatter
import com.zennovex.net.R
import com.zennovex.net.bean.DownloadBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import kotlinx.android.synthetic.main.item_course_download_complete.view.*

/**
 * 下载完成--适配器
 */
class CourseDownloadCompleteAdapter(mContext: Context, list: List<DownloadBean>) :
    BaseRecyclerAdapter<DownloadBean>(mContext, list, R.layout.item_course_download_complete) {
    override fun convert(holder: ViewHolder, t: DownloadBean, position: Int) {
        holder.itemView.let {
            //课程封面
            GlideUtils.setValue(mContext, t.tvCoverUrl, it.ivPhoto)
            it.tvTitle?.text = t.tvName
            // If completedList is null, tvNum is left empty.
            it.tvNum?.text = ""
            t.completedList?.let { list ->
                //计算总共容量
                var allSize = 0L
                for (i in list) {
                    allSize += i.size
                }
                it.tvNum?.text = "共${list.size}节课 · " + Formatter.getFileSizeDescription(allSize)
            }
        }
    }

}
