package com.jallerex.yunlibrary.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter<T>(
        mContext: Context,
        @get:JvmName("datas") var mDatas: List<T>,
        protected var mLayoutId: Int
) : RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder>() {
    var mContext: Context = mContext
        @JvmName("context") get
        protected set
    fun getMContext(): Context = mContext
    fun getMDatas(): List<T> = mDatas
    lateinit var mOnItemClickListener: (Any, Int) -> Unit
        protected set
    private var isOnClick = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent, mLayoutId)
    }

    /**
     * Inflates with attachToRoot false; the RecyclerView attaches the row itself.
     */
    fun ViewHolder(parent: ViewGroup, layoutId: Int): ViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(layoutId, parent, false)
        return ViewHolder(itemView)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            // Clicks are ignored until setOnItemClickListener runs; this guard also keeps the
            // lateinit listener from being read before it is set.
            if (isOnClick) {
                // The position is read at click time, so it reflects moves made after this row was
                // bound.
                mOnItemClickListener("all", holder.bindingAdapterPosition);
            }
        }
        /**
         * With an empty list nothing is bound, which also prevents an index lookup on an empty
         * list.
         */
        if (mDatas.isNotEmpty()) {
            convert(holder, mDatas[position], position)
        }
    }

    override fun getItemCount(): Int {
        return if (mDatas.isNotEmpty()) mDatas.size else 0
    }

    fun setOnItemClickListener(onItemClickListener: (Any, Int) -> Unit) {
        isOnClick = true
        this.mOnItemClickListener = onItemClickListener
    }

    /**
     * 设置对应数据, 局部刷新
     * @param datas
     * @param pos
     */
    open fun setData(datas: List<T>, pos: Int) {
        mDatas = datas
        // A pos of 0 redraws the whole list instead of notifying a single insertion.
        if (pos == 0) {
            super.notifyDataSetChanged()
        } else {
            // The inserted position passed on is pos + 1, so for pos 3 the adapter is told an item
            // arrived at index 4.
            super.notifyItemInserted(pos + 1)
        }
    }

    abstract fun convert(holder: ViewHolder, t: T, position: Int)
}
