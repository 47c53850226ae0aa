/*
 * Photo upload grid that holds the picked LocalMedia items plus a trailing add tile while fewer
 * than numbers are held. Tapping the add tile asks PermissionActivity for storage and camera
 * access, runs the GlideUtils crop and pick calls, replaces mDatas with the returned list,
 * notifies mOnItemClickListener and redraws. A photo tile's delete button removes that item,
 * notifies the listener with the current list and redraws.
 */
package com.jallerex.yunlibrary.adapter

import android.Manifest
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.luck.picture.lib.entity.LocalMedia
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.view.XImageView

/**
 * 描述：带添加功能的图片上传列表
 */
class Img_Add_Adapter(
    mContext: Context, val numbers:Int,
    val list:java.util.ArrayList<LocalMedia>) :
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
        // Both branches give the index just past the last photo, so the add tile sits at
        // mDatas.size; with no photos that is position 0.
        return position == if (mDatas.isEmpty()) 0 else mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == TYPE_ADD) {
            //点击添加按钮
            holder.itemView.findViewById<TextView>(R.id.number)?.text =
                mDatas.size.toString() + "/" + numbers
            holder.itemView.setOnClickListener {
                // mContext must be a PermissionActivity that is also an Activity; a context of any
                // other type makes this cast throw.
                val permission = mContext as PermissionActivity?
                permission?.checkPermission2(
                    mContext as Activity,R.string.alubum_permission, {
                    // Only a callback value of 1 goes on to picking; the current mDatas is passed
                    // in, and the list returned by the callback replaces it.
                    if (it == 1) {
                        GlideUtils.getCropPhoto(  mContext as Activity, true,
                            1, 1, 150, 150,666) { _ ->
                            GlideUtils.getPhoto(  mContext as Activity, numbers, 2,
                                true, false, mDatas,333) {
                                mDatas=(it as java.util.ArrayList<LocalMedia>)
                                mOnItemClickListener.invoke(mDatas,0)
                                notifyDataSetChanged()
                            }
                        }
                    }
                }, R.string.permission_storage,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            }
        }else if (itemViewType==TYPE_PHOTO){
            val path = GlideUtils.getpath(position,mDatas)
            GlideUtils.setValue(mContext,path,
                holder.itemView.findViewById<XImageView>(R.id.photo))
            //删除
            holder.itemView.findViewById<ImageView>(R.id.delete)?.setOnClickListener{
                (mDatas as java.util.ArrayList<LocalMedia>).removeAt(position)
                // position was captured at bind time; notifyDataSetChanged rebinds every row so
                // later tiles get fresh positions, and the add tile returns once the count drops
                // below the limit.
                mOnItemClickListener.invoke(mDatas,0)
                notifyDataSetChanged()
            }
        }

    }

    override fun getItemCount(): Int {
        // With numbers 9 and 3 photos the count is 4, and position 3 is the add tile showing 3/9;
        // at 9 photos the tile disappears.
        return if (mDatas.size < numbers) {
            mDatas.size+1
        } else {
            mDatas.size
        }
    }

    /**
     * Left empty because onBindViewHolder above does all the binding without calling super.
     */
    override fun convert(holder: ViewHolder, t: LocalMedia, position: Int) {

    }
}
