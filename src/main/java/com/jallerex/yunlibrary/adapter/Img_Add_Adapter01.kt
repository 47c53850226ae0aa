/*
 * Photo grid like the upload list, but it never changes its own data. The trailing add tile, with
 * its count label hidden, and each delete button only report an action string and a position to
 * mOnItemClickListener. The listener's owner must edit the list and refresh the adapter.
 */
package com.jallerex.yunlibrary.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.luck.picture.lib.entity.LocalMedia
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.view.XImageView

/**
 * 描述：只做添加和删除功能的图片上传列表
 */
class Img_Add_Adapter01(
    mContext: Context, var numbers:Int,
     list: List<LocalMedia>) :
    BaseRecyclerAdapter<LocalMedia>(mContext, list, R.layout.item_img) {
    private val TYPE_ADD: Int = 1
    private val TYPE_PHOTO: Int = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == TYPE_ADD) {
            ViewHolder(parent, R.layout.item_img_add)
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isShowAddItem(position)) {
            TYPE_ADD
        } else {
            TYPE_PHOTO
        }
    }

    /**区分创建的HOLDER布局*/
    private fun isShowAddItem(position: Int): Boolean {
        return position == if (mDatas.isEmpty()) 0 else mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == TYPE_ADD) {
            //点击添加按钮
            holder.itemView.findViewById<TextView>(R.id.number).visibility=View.GONE
            holder.itemView.setOnClickListener {
                // bindingAdapterPosition is read at click time, so it stays correct after earlier
                // rows are removed without a full rebind.
                mOnItemClickListener.invoke("add",holder.bindingAdapterPosition)
            }
        }else if (itemViewType==TYPE_PHOTO){
            val path = GlideUtils.getpath(position,mDatas)
            GlideUtils.setValue(mContext,path,
                holder.itemView.findViewById<XImageView>(R.id.photo))
            //删除
            holder.itemView.findViewById<ImageView>(R.id.delete).setOnClickListener{
                mOnItemClickListener.invoke("delete",holder.bindingAdapterPosition)
            }
        }
    }

    override fun getItemCount(): Int {
        // numbers is mutable; a changed limit takes effect the next time the adapter refreshes,
        // adding or dropping the trailing add tile.
        return if (mDatas.size < numbers) {
            mDatas.size+1
        } else {
            mDatas.size
        }
    }

    /**
     * Left empty because onBindViewHolder above binds every row and does not call super.
     */
    override fun convert(holder: ViewHolder, t: LocalMedia, position: Int) {

    }
}
