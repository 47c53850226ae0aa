/*
 * Shows the completed downloads of one course, read from AppDataUtils.getDownloadInfo(), and lets
 * the user either play an item locally or switch into an edit mode to select and delete items.
 * info() fills the header and the shared list, and the list is handed to the adapter. A tap on an
 * item sets CurrentIndex and calls play(), which resets startStayTime and hands the item to
 * AliyunPlayerSkinActivity. history() reads CurrentIndex and startStayTime to report watching
 * through the presenter: type 1 when playback starts, and type 2 from onActivityResult.
 */
package com.zennovex.net.ui

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.player.alivcplayerexpand.global.Global
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadManager
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo
import com.aliyun.player.aliyunplayerbase.util.Formatter
import com.aliyun.vodplayerview.activity.AliyunPlayerSkinActivity
import com.zennovex.net.R
import com.zennovex.net.adapter.CourseDownloadXqAdapter
import com.zennovex.net.presenter.CourseDownloadXqPresenter
import com.zennovex.net.tools.AppDataUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.view.DialogViews

import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date

class CourseDownloadXqActivity : BaseActivity<CourseDownloadXqActivity, CourseDownloadXqPresenter>() {
    /**
     * Stays at -1 until an item has been tapped for playback, and history() reports nothing while
     * it is negative.
     */
    private var CurrentIndex = -1
    private var kecheng_id = ""
    var list = ArrayList<AliyunDownloadMediaInfo>()
    /**
     * Built lazily from the initial empty list; info() later replaces the list reference and
     * passes the new list through setData.
     */
    val adapter by lazy { CourseDownloadXqAdapter(this, list) }
    private var startStayTime: Long = System.currentTimeMillis() //观看开始时间

    override fun getLayout(): Int {
        return R.layout.activity_course_download_xq
    }

    override fun initPresenter(): CourseDownloadXqPresenter {
        return CourseDownloadXqPresenter()
    }

    override fun initData() {
        super.initData()
        info()
    }

    override fun initView() {
        super.initView()
        val headlayout = getheadLayout()
        headlayout.setTitle("课程下载")
        headlayout.setRightTitle("编辑")
        // Toggles edit mode: the title text, the bottom bar and the adapter's isSelect flag all
        // change together.
        headlayout.setOnRightTitleClickListener {
            if (adapter.isSelect) {
                adapter.isSelect = false
                headlayout.setRightTitle("编辑")
                findViewById<LinearLayout?>(R.id.llBottom)?.visibility = View.GONE

            } else {
                adapter.isSelect = true
                headlayout.setRightTitle("取消")
                // The select-all indicator is on only when every item is selected; with an empty
                // list (0 == 0) it stays off.
                findViewById<TextView?>(R.id.tvSelect)?.setSelected(adapter.selectList.size == list.size && list.size > 0)
                findViewById<LinearLayout?>(R.id.llBottom)?.visibility = View.VISIBLE
            }
            adapter.notifyDataSetChanged()
        }
        findViewById<RecyclerView>(R.id.recycler).setAdapter(adapter)
        adapter.setOnItemClickListener { type, position ->
            if (adapter.isSelect) {
                // In edit mode a tap only passes the item to the adapter's selection handling and
                // never plays it.
                adapter.onItemClick(list.get(position))
                findViewById<TextView?>(R.id.tvSelect)?.setSelected(adapter.selectList.size == list.size && list.size > 0)
            } else {
                if (type == "all") {
                    CurrentIndex = position
                    if (list.get(position).expirationTime != null) {
                        // The date is parsed as midnight local time, so an expiration date equal
                        // to today already counts as expired and the tap is rejected with a toast.
                        val expirationDate = SimpleDateFormat("yyyy-MM-dd").parse(list.get(position).expirationTime)
                        if (expirationDate.getTime() <= Date().getTime()) {
                            ToastUtil.showToast("视频已失效")
                            return@setOnItemClickListener
                        }
                    }
                    play()
                }
            }
        }
        findViewById<TextView?>(R.id.tvSelect)?.setOnClickListener({
            // Acts as a toggle: if everything is already selected, the selection is cleared;
            // otherwise the selection is refilled with every item.
            if (adapter.selectList.size == list.size && list.size > 0) {
                adapter.selectList.clear()
                findViewById<TextView?>(R.id.tvSelect)?.setSelected(false)
            } else {
                adapter.selectList.clear()
                adapter.selectList.addAll(list)
                findViewById<TextView?>(R.id.tvSelect)?.setSelected(true)
            }
            adapter.notifyDataSetChanged()
        })
        findViewById<TextView?>(R.id.tvSure)?.setOnClickListener({
            if (adapter.selectList != null && adapter.selectList.size > 0) {
                // This local name shadows the field; inside the dialog callback, this.list is the
                // displayed list and list is the selection.
                var list: ArrayList<AliyunDownloadMediaInfo> = adapter.selectList
                DialogViews.showDialogHint(
                    this, "确定要删除吗？", "", "取消", "确定"
                ) { string ->
                    if (string.equals("sure")) {
                        // Removal goes through the iterator so items can leave the list while it
                        // is being walked. Each selected item is deleted from disk, dropped from
                        // Global.mDownloadMediaLists and removed from the screen.
                        val iterator: MutableIterator<AliyunDownloadMediaInfo> = this.list.iterator()
                        while (iterator.hasNext()) {
                            val mediaInfo = iterator.next()
                            if (list.contains(mediaInfo)) {
                                AliyunDownloadManager.getInstance(this).deleteFile(mediaInfo)
                                Global.mDownloadMediaLists.remove(mediaInfo)
                                iterator.remove()
                            }
                        }
                        adapter.selectList.clear()
                        adapter.notifyDataSetChanged()
                        ToastUtil.showToast("删除成功")
                        // Reloads the header and list from AppDataUtils.getDownloadInfo() after
                        // the deletion.
                        info()
                    }
                }

            }
        })
    }

    fun info() {
        val courseInfo = AppDataUtils.getDownloadInfo()
        if (courseInfo != null) {
            kecheng_id = courseInfo.tvId.toString()
            GlideUtils.setValue(this, courseInfo.tvCoverUrl, findViewById<ImageFilterView>(R.id.ivPhoto))
            findViewById<TextView?>(R.id.tvTitle)?.setText(courseInfo.tvName)
            //计算总体积
            if (courseInfo.completedList != null) {
                // Total size is the sum of item sizes; for example, items of 100 and 50 give 150,
                // which is then formatted by Formatter.
                var download_size: Long = 0
                for (information in courseInfo.completedList) {
                    download_size = download_size + information.size
                }
                findViewById<TextView?>(R.id.tvNum)?.text = "共" + courseInfo.completedList.size + "节课 · " + Formatter.getFileSizeDescription(
                        download_size
                )
            }
            // Ordered by AliyunDownloadMediaInfo's own natural ordering.
            Collections.sort(courseInfo.completedList)
            // The field now refers to completedList itself, so later removals change that same
            // list object.
            list = courseInfo.completedList as ArrayList<AliyunDownloadMediaInfo>
            adapter.setData(list, 0)
        }
    }

    // 播放的方法
    fun play() {
        startStayTime = System.currentTimeMillis()
        // The timer was just reset, so this start report sends an elapsed time of about zero
        // seconds.
        history(1, false)
        //播放前设置当前视频信息
        AliyunPlayerSkinActivity.mediaInfo = list.get(CurrentIndex)
        AliyunPlayerSkinActivity.startAliyunPlayerSkinActivityWithLocalVideo(
                this, list.get(CurrentIndex).savePath)
    }


    fun history(type: Int, isCompletion: Boolean) {
        if (CurrentIndex >= 0) {
            // Elapsed whole seconds since startStayTime; integer division drops the remainder.
            val timeSpaceLong = (System.currentTimeMillis() - startStayTime) / 1000
            mPresenter?.courseDownloadWatch(
                    kecheng_id,
                    list.get(CurrentIndex).vid,
                    ((if (isCompletion) list.get(CurrentIndex).duration else list.get(CurrentIndex).canDuration) / 1000).toString(),
                    type,
                    timeSpaceLong,
                    list.get(CurrentIndex).zhangjie_id.toString()
            )
        }
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list is reloaded on every result. The type 2 report is sent only when an Intent
        // comes back, with isCompletion defaulting to false.
        info()
        data?.run {
            history(2, this.getBooleanExtra("isCompletion", false))
        }
    }

    override fun onError() {

    }
}
