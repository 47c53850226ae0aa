/*
 * Lists finished course downloads, grouped by course, and shows how many downloads are not yet
 * complete. getCompleteData rebuilds all of this from the shared Global.mDownloadMediaLists. It
 * runs once in initView and again whenever the download manager reports a completion, a deletion
 * or a delete-all, through the listener registered in initView and removed in onDestroy. Tapping a
 * course stores its DownloadBean through AppDataUtils before opening the detail screen, and the
 * downloading header opens the download list.
 */
package com.zennovex.net.ui

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.player.alivcplayerexpand.global.Global
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadInfoListener
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadManager
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo
import com.aliyun.player.bean.ErrorCode
import com.aliyun.vodplayerview.activity.AliyunPlayerDownloadListActivity
import com.zennovex.net.R
import com.zennovex.net.adapter.CourseDownloadCompleteAdapter
import com.zennovex.net.bean.DownloadBean
import com.zennovex.net.tools.AppDataUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import android.widget.TextView

class CourseDownloadActivity : BaseActivity<CourseDownloadActivity, BasePresenter<CourseDownloadActivity>>(), AliyunDownloadInfoListener {
    private var list: ArrayList<DownloadBean> = ArrayList()
    /**
     * Both lists are cleared and refilled on every getCompleteData call, so they only mirror the
     * global list at the time of the last rebuild.
     */
    var listComplete = ArrayList<AliyunDownloadMediaInfo>()
    var lisDowning = ArrayList<AliyunDownloadMediaInfo>()



    private val adapter: CourseDownloadCompleteAdapter by lazy {
        CourseDownloadCompleteAdapter(this, list)
    }
    override fun initPresenter(): BasePresenter<CourseDownloadActivity> {
        return BasePresenter()
    }

    override fun initView() {
        super.initView()
        getCompleteData()
        AliyunDownloadManager.getInstance(applicationContext).addDownloadInfoListener(this)
        getheadLayout().setTitle("课程下载")
        findViewById<ConstraintLayout>(R.id.clDownloading)?.setOnClickListener {
            toActivityResult(AliyunPlayerDownloadListActivity::class.java,1)
        }
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        // pos indexes list, the deduplicated course list that was passed to the adapter.
        adapter.setOnItemClickListener { type, pos ->
                AppDataUtils.setDownloadInfo(
                    list[pos]
                )

                toActivity(CourseDownloadXqActivity::class.java,null)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        AliyunDownloadManager.getInstance(applicationContext)?.removeDownloadInfoListener(this)
    }

    override fun getLayout(): Int {
        return R.layout.activity_course_download
    }



    /**
     * Splits the global items by status, keeps only the completed ones visible to the current
     * user, and builds one bean per completed item. It then dedupes those beans, attaches each
     * bean's matching items and updates the adapter and counters.
     */
    fun getCompleteData() {
        listComplete.clear()
        lisDowning.clear()


        Global.mDownloadMediaLists?.forEach {
            if (it.status == AliyunDownloadMediaInfo.Status.Complete) {

                // Completed downloads tagged with a phone number only count for the logged-in user
                if (it.phoneNumber != null) {
                    // The completed item is kept only when its phone number equals the stored
                    // mobile; items without a phone number are shown to every user.
                    if ("${SpUtils.getInstance().getString(Constants.MOBILE,"")}" == it.phoneNumber)
                        listComplete.add(it)
                } else
                    listComplete.add(it)

            } else {
                lisDowning.add(it)

            }
        }
        list.clear()
        listComplete.forEach {
            val bean = DownloadBean(
                it.tvId, it.tvName, it.tvCoverUrl,
                it.phoneNumber, it.expirationTime
            )

            list.add(bean)
        }
        // Passing through a HashSet drops beans that DownloadBean's equality treats as the same
        // and loses insertion order. The displayed course order is therefore not tied to download
        // order.
        val set = HashSet<DownloadBean>()
        set.addAll(list)
        list.clear()
        list.addAll(set)
        // Each bean collects every completed item with the same tvId; for example, two completed
        // items with tvId 7 give that bean a completedList of size 2.
        list.forEach {downloadBean->
            val bean = ArrayList<AliyunDownloadMediaInfo>()

            listComplete.forEach {

                if (downloadBean.tvId == it.tvId)
                    bean.add(it)

            }
            downloadBean.completedList=bean
        }

        adapter.setData(list, 0)

        // The count here is taken from the global list by status, not from lisDowning.
        Global.mDownloadMediaLists?.stream()?.filter { t ->
            t.status!=AliyunDownloadMediaInfo.Status.Complete

        }?.count()?.let {
            // This count is not filtered by phone number, unlike the completed list, so it can
            // include other users' unfinished downloads.
            findViewById<TextView>(R.id.tv_num).text =it.toString()
                findViewById<TextView>(R.id.tv_num01)?.text =it.toString()+"个视频课程正在下载中"

        }


    }


    override fun onAdd(info: AliyunDownloadMediaInfo?) {

    }

    override fun onWait(outMediaInfo: AliyunDownloadMediaInfo?) {

    }
    override fun onPrepared(infos: MutableList<AliyunDownloadMediaInfo>?) {

    }
    override fun onStart(info: AliyunDownloadMediaInfo?) {

    }
    override fun onProgress(info: AliyunDownloadMediaInfo?, percent: Int) {

    }
    override fun onStop(info: AliyunDownloadMediaInfo?) {

    }

    override fun onCompletion(info: AliyunDownloadMediaInfo?) {
        // indexOf relies on the item's equality; when the item is not found, no status is changed,
        // but the screen is still rebuilt below.
        val indexOf = Global.mDownloadMediaLists.indexOf(info)
        LogUtil.e("执行了,onCompletion $indexOf")
        if (indexOf== -1){
        }else{
            // Marking the shared entry Complete is what moves it into the completed list when
            // getCompleteData runs next.
            info?.status= AliyunDownloadMediaInfo.Status.Complete
            Global.mDownloadMediaLists.set(indexOf,info)
        }
        getCompleteData()

    }

    override fun onError(info: AliyunDownloadMediaInfo?, code: ErrorCode?, msg: String?, requestId: String?) {


    }

    /**
     * Rebuilding from the global list makes the deleted item drop out of both the course list and
     * the counters.
     */
    override fun onDelete(info: AliyunDownloadMediaInfo?) {
        LogUtil.e("onDelete")
        getCompleteData()

    }

    override fun onFileProgress(info: AliyunDownloadMediaInfo?) {
    }

    override fun onDeleteAll() {
        LogUtil.e("onDeleteAll")

        getCompleteData()
    }
}
