/*
 * Lists downloaded media with title and size, and adds a select mode in which isSelect shows check
 * markers and onItemClick toggles entries in selectList. Both are public state that the caller can
 * change. onItemClick redraws every row after each toggle.
 */
package com.zennovex.net.adapter

import android.content.Context
import android.view.View

import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo
import com.aliyun.player.aliyunplayerbase.util.Formatter
import com.zennovex.net.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import kotlinx.android.synthetic.main.item_course_download_xq.view.*

import java.util.ArrayList

/**
 * 下载详情--适配器
 */
class CourseDownloadXqAdapter(mContext: Context, list: List<AliyunDownloadMediaInfo>) :
    BaseRecyclerAdapter<AliyunDownloadMediaInfo>(
        mContext,
        list,
        R.layout.item_course_download_xq
    ) {
    var isSelect = false//编辑是否选中
    var selectList = ArrayList<AliyunDownloadMediaInfo>()//选中列表

    override fun convert(holder: ViewHolder, t: AliyunDownloadMediaInfo, position: Int) {
        holder.itemView.let {
            it.tvTitle?.text = t.title
            it.tvNum?.text = Formatter.getFileSizeDescription(t.size)

            // A marker is checked only in select mode and only when its entry is in selectList, so
            // entries stay in selectList while their markers are hidden.
            it.ivSelect?.isSelected = selectList.contains(t) && isSelect
            it.ivSelect?.visibility = if(isSelect) View.VISIBLE else View.GONE
        }
    }

    //点击选择管理
    fun onItemClick(t: AliyunDownloadMediaInfo) {
        // Tapping a selected entry removes it, and tapping any other entry adds it, so an entry is
        // never added twice.
        if (selectList.contains(t)) {
            selectList.remove(t)
        } else {
            selectList.add(t)
        }
        notifyDataSetChanged()
    }


}
