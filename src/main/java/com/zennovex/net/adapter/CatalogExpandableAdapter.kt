/*
 * Supplies the grouped course catalog to an ExpandableListView: each CatalogBean is a group, and
 * its zhangjie_list entries are the child rows. Group rows show the title and carry the expansion
 * into the selected state. Child rows show title, duration, study progress and an icon that
 * depends on is_free and is_order. The one child set through setSelectItem is drawn highlighted.
 * refresh swaps the whole list and triggers notifyDataSetChanged through a Handler bound to the
 * Looper of the thread that built the adapter.
 */
package com.zennovex.net.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zennovex.net.R
import com.zennovex.net.bean.CatalogBean
import java.lang.ref.WeakReference

class CatalogExpandableAdapter(val context: Context, private var groupList: MutableList<CatalogBean>): BaseExpandableListAdapter() {
    /**
     * Highlighted group and child, both 0 at the start, so the first child of the first group is
     * highlighted until setSelectItem is called.
     */
    private var groupPos: Int = 0
    private var childPos: Int = 0
    var mHandler: MyHandler? = null

    /**
     * Read only in getChildView, where the free icon can appear only while this is 0.
     */
    var is_order = 0

    /**
     * 刷新数据
     */
    fun refresh(groupList: MutableList<CatalogBean>){
        this.groupList = groupList
        // The empty message is handled on the creating thread's Looper, where MyHandler calls
        // notifyDataSetChanged; if the adapter was built on a thread without a Looper, mHandler is
        // null and only the list is replaced.
        mHandler?.sendMessage(Message())
    }

    inner class GroupViewHolder {
        var tvInfo: TextView? = null
    }

    inner class ChildViewHolder {
        var ivState: ImageView? = null
        var tvInfo: TextView? = null
        var ivIsFree: ImageView? = null
        var tvDuration: TextView? = null
        var tvPercent: TextView? = null
    }

    class MyHandler internal constructor(looper: Looper, adapter: CatalogExpandableAdapter) : Handler(looper) {
        /**
         * Held weakly so a queued message does not keep the adapter alive; if the adapter has been
         * collected, handleMessage returns without doing anything.
         */
        var mAdapter: WeakReference<CatalogExpandableAdapter> = WeakReference<CatalogExpandableAdapter>(adapter)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val adapter: CatalogExpandableAdapter = mAdapter.get() ?: return
            adapter.notifyDataSetChanged()
        }
    }

    init {
        mHandler = if (Looper.myLooper() != null) { // 判断当前线程是否有绑定的Looper
            MyHandler(Looper.myLooper()!!, this)
        } else {
            null
        }
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return groupList[groupPosition].zhangjie_list.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return groupList[groupPosition]
    }

    override fun getGroupCount(): Int {
        return groupList.size
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return groupList[groupPosition].zhangjie_list[childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val holder: GroupViewHolder
        var convert: View? = convertView
        if (convertView == null) {
            holder = GroupViewHolder()
            convert = LayoutInflater.from(context).inflate(R.layout.item_catalog_frist, null)
            holder.tvInfo = convert.findViewById(R.id.tvInfo)
            convert.tag = holder
        } else {
            // Recycled rows carry the holder in tag, set when the row was first inflated, so
            // findViewById runs only once per row view.
            holder = convert?.tag as GroupViewHolder
        }
        holder.tvInfo?.text = groupList[groupPosition].title
        // Copies the expanded state into the selected state, so state-dependent drawables or
        // colors in the row can react to expansion.
        holder.tvInfo!!.isSelected = isExpanded
        return convert!!
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?,
                              parent: ViewGroup?): View {
        val holder: ChildViewHolder
        var convert = convertView
        if (convertView == null) {
            holder = ChildViewHolder()
            convert = LayoutInflater.from(context).inflate(R.layout.item_catalog_second, null)
            holder.ivState = convert.findViewById(R.id.ivState)
            holder.tvInfo = convert.findViewById(R.id.tvInfo)
            holder.ivIsFree = convert.findViewById(R.id.ivIsFree)
            holder.tvDuration = convert.findViewById(R.id.tvDuration)
            holder.tvPercent = convert.findViewById(R.id.tvPercent)
            convert.tag = holder
        } else {
            holder = convertView.tag as ChildViewHolder
        }

        // Both indices must match. For example, after setSelectItem(1, 2) only the third child of
        // group 1 gets the videoing icon and red text. Every other row is reset to the default
        // icon and color because views are reused.
        if (groupPosition == groupPos && childPosition == childPos) {
            holder.ivState?.setImageResource(R.drawable.videoing)
            holder.tvInfo?.setTextColor(ContextCompat.getColor(context, R.color.red))
        } else {
            holder.ivState?.setImageResource(R.drawable.video)
            holder.tvInfo?.setTextColor(ContextCompat.getColor(context, R.color.font1))
        }
        val bean: CatalogBean.ChapterBean = groupList[groupPosition].zhangjie_list[childPosition]
        holder.tvInfo?.text = bean.title
        // Shown only when is_order is 0 and is_free equals 2; otherwise INVISIBLE, which keeps the
        // icon's space in the layout.
        holder.ivIsFree?.visibility = if (is_order == 0 && bean.is_free != null && bean.is_free == 2) View.VISIBLE else View.INVISIBLE
        holder.tvDuration?.text = bean.duration
        val percent = bean.studypercentage
        if (percent != null) {
            holder.tvPercent?.visibility = if (percent == 0) View.INVISIBLE else View.VISIBLE
            // For example, 45 shows 已学45%, 0 hides the label, and 100 or more shows 已完成.
            holder.tvPercent?.text = if (percent >= 100) "已完成" else "已学" + percent + "%"
        }
        return convert!!
    }

    fun setSelectItem(groupPos: Int, childPos: Int) {
        // Only stores the indices; the highlight appears after the list rebinds, through refresh
        // or notifyDataSetChanged.
        this.groupPos = groupPos
        this.childPos = childPos
    }

}
