/*
 * Adapts the same CatalogBean groups for an ExpandableListView as a chapter list. Every group
 * header is a divider layout with no data bound, and each zhangjie_list entry becomes a row with a
 * state icon and a title. The child set through setSelectItem gets the videoing icon and red text,
 * and all others get the play icon and white text. refresh replaces the list and posts a message
 * that MyHandler turns into notifyDataSetChanged on the Looper of the thread that created the
 * adapter.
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

class ChapterExpandableAdapter(val context: Context, private var groupList: MutableList<CatalogBean>): BaseExpandableListAdapter() {
    /**
     * Highlighted position, 0 and 0 at the start; setSelectItem changes it without redrawing.
     */
    private var groupPos: Int = 0
    private var childPos: Int = 0
    var mHandler: MyHandler? = null

    var is_order = 0

    /**
     * 刷新数据
     */
    fun refresh(groupList: MutableList<CatalogBean>){
        this.groupList = groupList
        // If there was no Looper at construction, mHandler is null, so this only replaces the list
        // and does not notify the view.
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

    class MyHandler internal constructor(looper: Looper, adapter: ChapterExpandableAdapter) : Handler(looper) {
        /**
         * A weak reference lets the adapter be collected while messages are pending; a cleared
         * reference turns the message into a no-op.
         */
        var mAdapter: WeakReference<ChapterExpandableAdapter> = WeakReference<ChapterExpandableAdapter>(adapter)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val adapter: ChapterExpandableAdapter = mAdapter.get() ?: return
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
            convert = LayoutInflater.from(context).inflate(R.layout.item_divider, null)
            // The holder has no view to bind, so a recycled divider is returned unchanged; tag is
            // still set so that the cast in the else branch holds.
            convert.tag = holder
        } else {
            holder = convert?.tag as GroupViewHolder
        }
        return convert!!
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?,
                              parent: ViewGroup?): View {
        val holder: ChildViewHolder
        var convert = convertView
        if (convertView == null) {
            holder = ChildViewHolder()
            convert = LayoutInflater.from(context).inflate(R.layout.item_chapter, null)
            holder.ivState = convert.findViewById(R.id.ivState)
            holder.tvInfo = convert.findViewById(R.id.tvInfo)
            convert.tag = holder
        } else {
            holder = convertView.tag as ChildViewHolder
        }

        // Each call resets both the icon and the text color, because a recycled row may still show
        // the highlight of another chapter.
        if (groupPosition == groupPos && childPosition == childPos) {
            holder.ivState?.setImageResource(R.drawable.videoing)
            holder.tvInfo?.setTextColor(ContextCompat.getColor(context, R.color.red))
        } else {
            holder.ivState?.setImageResource(R.drawable.play)
            holder.tvInfo?.setTextColor(ContextCompat.getColor(context, R.color.white))
        }
        val bean: CatalogBean.ChapterBean = groupList[groupPosition].zhangjie_list[childPosition]
        holder.tvInfo?.text = bean.title
        return convert!!
    }

    fun setSelectItem(groupPos: Int, childPos: Int) {
        this.groupPos = groupPos
        // Call refresh or notifyDataSetChanged afterward so that visible rows rebind with the new
        // highlight.
        this.childPos = childPos
    }

}
