/*
 * Backs an expandable download catalog in which each CatalogBean is a numbered group and its
 * zhangjie_list entries are child rows with a download icon. A tap on a child's icon reports its
 * group and child positions to the listener from setOnItemClickListener, and setSelectItem marks
 * one child to draw in red. refresh swaps the list and notifies directly when called on the
 * handler's looper, otherwise through MyHandler on that looper.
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

class DownloadExpandableAdapter (val context: Context, private var groupList: MutableList<CatalogBean>) :
    BaseExpandableListAdapter() {

    /**
     * A value of -1 for both means no child is highlighted, since positions start at 0.
     */
    private var groupPos=-1
    private var childPos=-1
    var mHandler:MyHandler? =null
    /**
     * This must be set through setOnItemClickListener before any download icon is tapped, or the
     * lateinit access throws.
     */
    protected lateinit var  mOnItemClickListener:(Int,Int)->Unit

    init {
        // The handler is bound to the creating thread's looper and is null if that thread has
        // none.
        mHandler = Looper.myLooper()?.let { MyHandler(it,this) }
    }

    fun refresh(groupList: MutableList<CatalogBean>){
        this.groupList=groupList
        // The list is replaced at once. On the handler's own looper it is notified at once too, so
        // the view never reads the new list with old counts; another thread posts the notice.
        if (Looper.myLooper() == mHandler?.looper) notifyDataSetChanged() else mHandler?.sendMessage(Message())
    }

    fun setOnItemClickListener(onItemClickListener: (Int,Int) -> Unit) {
        this.mOnItemClickListener = onItemClickListener
    }

    override fun getGroupCount(): Int {
        return groupList.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Each group's children are its zhangjie_list, so a group with an empty list has no rows.
        return groupList[groupPosition].zhangjie_list.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return groupList[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return groupList[groupPosition].zhangjie_list[childPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {

        /*父位置栏*/
        val viewHolder: GroupViewHolder
        var view: View?=convertView
        if (convertView==null) {
            viewHolder = GroupViewHolder()
            view = LayoutInflater.from(context).inflate(R.layout.item_catalog_frist, null)
            viewHolder.tvNum = view.findViewById(R.id.tvNum)
            viewHolder.tvInfo = view.findViewById(R.id.tvInfo)
            // The holder is kept on the view's tag, so a recycled convertView skips findViewById.
            view.tag = viewHolder
        }else{
            viewHolder = convertView.tag as GroupViewHolder
        }
        // Groups are numbered from 1 with at least two digits: position 0 gives 01, 9 gives 10 and
        // 99 gives 100.
        viewHolder.tvNum?.text=String.format("%02d", groupPosition + 1)
        viewHolder.tvInfo?.text = groupList[groupPosition].title
        // This is set on every call, so reused views lose a stale expanded state.
        viewHolder.tvInfo!!.isSelected=isExpanded

        return view!!
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        /*子布局*/
        val viewHolder: ChildViewHolder
        var view: View?=convertView
        if (convertView==null) {
            viewHolder = ChildViewHolder()
            view = LayoutInflater.from(context).inflate(R.layout.item_catalog_second_download, null)
            viewHolder.tvInfo =view.findViewById(R.id.tvInfo)
            viewHolder.ivDownload =view.findViewById(R.id.ivDownload)
            view.tag = viewHolder
        }else{
            viewHolder = convertView.tag as ChildViewHolder
        }

        // Only the child matching setSelectItem's pair turns red, and every other child is set
        // back to font1, which recycled views need.
        if(groupPosition == groupPos && childPosition == childPos){
            viewHolder.tvInfo?.setTextColor(ContextCompat.getColor(context, R.color.red))
        }else{
            viewHolder.tvInfo?.setTextColor(ContextCompat.getColor(context, R.color.font1))
        }

        viewHolder.tvInfo?.text = groupList[groupPosition].zhangjie_list[childPosition].title.toString()
        // The listener is reassigned on each bind, so a recycled view reports the positions it now
        // shows.
        viewHolder.ivDownload?.setOnClickListener {
            mOnItemClickListener(groupPosition,childPosition)
        }
        return view!!
    }

    inner class GroupViewHolder {
        var tvNum: TextView? =null
        var tvInfo:TextView? =null
    }

    inner class ChildViewHolder {
        var tvInfo: TextView? =null
        var ivDownload: ImageView? =null
    }

    /**
     * Stores the highlighted pair without notifying, so the colour changes only on the next
     * redraw.
     */
    fun setSelectItem(groupPos:Int,childPos:Int){
        this.groupPos=groupPos
        this.childPos=childPos
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Holds the adapter weakly, so a pending message does not keep it alive.
     */
    class MyHandler : Handler {
        var mAdapter: WeakReference<DownloadExpandableAdapter>
        constructor(looper: Looper, adapter: DownloadExpandableAdapter) : super(looper) {
            mAdapter = WeakReference(adapter)
        }
        /**
         * Any message, whatever its content, redraws the adapter on the handler's looper.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val adapter = mAdapter.get() ?: return
            adapter.notifyDataSetChanged()
        }
    }
}
