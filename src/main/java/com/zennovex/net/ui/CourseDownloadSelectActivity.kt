/*
 * Lets the user queue a course's chapters for offline download, either one chapter by tapping it
 * or every chapter through the download-all button. Each request passes a chapter's video id to
 * the presenter's play call. getVidAuth turns a play credential into a VidAuth and asks the shared
 * AliyunDownloadManager to prepare that video. The manager's onPrepared callback reaches
 * onDownloadPrepared through a listener that holds the activity only weakly. There a quality is
 * chosen, from a bottom dialog or, in download-all mode, reused from the first chapter. The chosen
 * item is then started, put at the front of Global.mDownloadMediaLists and saved to the database.
 */
package com.zennovex.net.ui

import android.view.Gravity
import androidx.core.content.ContextCompat
import com.aliyun.downloader.DownloaderConfig
import com.aliyun.player.VidPlayerConfigGen
import com.aliyun.player.alivcplayerexpand.global.Global
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadInfoListener
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadManager
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo
import com.aliyun.player.alivcplayerexpand.view.quality.QualityItem
import com.aliyun.player.aliyunplayerbase.util.NetWatchdog
import com.aliyun.player.bean.ErrorCode
import com.aliyun.player.source.VidAuth
import com.aliyun.svideo.common.base.AlivcListSelectorDialogFragment
import com.zennovex.net.R
import com.zennovex.net.adapter.DownloadExpandableAdapter
import com.zennovex.net.bean.CatalogBean
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.bean.PlayBean
import com.zennovex.net.presenter.CourseDownloadSelectPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants
import kotlinx.android.synthetic.main.activity_course_download_select.*
import java.lang.ref.WeakReference
import java.util.Collections

class CourseDownloadSelectActivity:BaseActivity<CourseDownloadSelectActivity, CourseDownloadSelectPresenter>() {
    /**
     * Read lazily from the "course" intent extra on first use in initView; the cast throws if the
     * extra is missing or of another type.
     */
    private val course by lazy { intent.getSerializableExtra("course") as CourseBean.DataBean }
    private var  adapterCatalog: DownloadExpandableAdapter?=null
    /**
     * Starts empty so catalog() can build the adapter, then initView replaces it with the course's
     * catalog and refreshes the adapter.
     */
    var listCatalog = ArrayList<CatalogBean>()
    private var mAlivcListSelectorDialogFragment: AlivcListSelectorDialogFragment? = null
    private var mAliyunDownloadManager: AliyunDownloadManager? = null
    private var myDownloadInfoListener: MyDownloadInfoListener? = null
    private var mIsLoadDownloadInfo = false
    var vidAuth:VidAuth?=null
    var index =0
    /**
     * Raw quality string reused for every chapter after the first in download-all mode; null means
     * the next prepared video opens the quality dialog.
     */
    var qualityItem: String? = null
    var downloadIndex = 0
    /**
     * True while a download-all run is in progress; it decides whether onDownloadPrepared reuses
     * qualityItem or shows the dialog.
     */
    var isDownLoadAll = false
    override fun initPresenter(): CourseDownloadSelectPresenter {
        isDefault = false
        return CourseDownloadSelectPresenter()
    }

    override fun initView() {
        super.initView()
        // catalog() must run first so the adapter exists when the refresh below hands it the real
        // list.
        catalog()
        // Throws if kecheng_mulu is null or is not an ArrayList.
        listCatalog= course.kecheng_mulu as ArrayList<CatalogBean>
        // Numbers chapters consecutively across all groups: groups with 2 and 3 chapters get
        // indexes 0, 1 and 2, 3, 4. The index is later passed to prepareDownload.
        var i = 0
        listCatalog.forEach {
            it.zhangjie_list?.forEach { zhangjie->
                zhangjie.index=i
                i++
            }
        }

        if (listCatalog.isNotEmpty()) {
            adapterCatalog?.refresh(listCatalog)
            listvCatalog?.expandGroup(0)
        }


        // Expands every group; since group clicks are consumed in catalog(), the groups cannot be
        // collapsed again.
        course.kecheng_mulu?.mapIndexed { index, s ->
            listvCatalog?.expandGroup(index)
        }
        tvDownloadLb?.setOnClickListener {
            toActivity(CourseDownloadActivity::class.java, null)
        }

        tvDownloadAll?.setOnClickListener {
                downloadAll()
        }

        // Registers the download listener and fills the pending count.
        initDownloadManager()
    }

    /**
     * Runs once the first chapter's quality is known in download-all mode and queues every other
     * chapter that has a video id. All posts use the same 100 ms delay on tvNum's handler, so they
     * run back to back rather than spaced apart.
     */
    fun downloadLast() {
        index =0
        listCatalog.forEachIndexed { groupIndex, group ->

            //第一组的首个章节已在 downloadAll 中下载
            if (groupIndex ==0){
                // Skips the first chapter of the first group, which downloadAll has already
                // requested.
                group.zhangjie_list?.subList(1,group.zhangjie_list!!.size)?.forEach { chapter ->

                    chapter.videoId?.let{ videoId->
                        tvNum.postDelayed({
                            download(videoId,chapter.zhangjie_id,chapter.title,chapter.index)
                        },100)

                    }
                }
            }else{
                group.zhangjie_list?.forEach { chapter ->

                    chapter.videoId?.let{ videoId->
                        tvNum.postDelayed({
                            download(videoId,chapter.zhangjie_id,chapter.title,chapter.index)
                        },100)

                    }

                }
            }

        }
    }

    fun downloadAll(){
        // Clearing the remembered quality makes the first chapter's prepare callback open the
        // quality dialog.
        qualityItem=null
        checkPermission({
            isDownLoadAll=true
            // An empty catalog, a first group with no chapters or a null chapter list simply skips
            // the download.
            val onChain = listCatalog.firstOrNull()?.zhangjie_list?.firstOrNull()
            onChain?.videoId?.let {
                download(it,onChain.zhangjie_id,onChain.title,onChain.index )
            }
        }, R.string.permission_storage, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

    }

    private fun catalog(){

        adapterCatalog= DownloadExpandableAdapter(this, listCatalog)
        listvCatalog?.setAdapter(adapterCatalog)
        // Returning true consumes group clicks, so the expansion set up in initView stays fixed.
        listvCatalog?.setOnGroupClickListener { parent, v, groupPosition, id ->true }
        listvCatalog?.setOnChildClickListener { parent, v, groupPosition, childPosition, id -> false }
        // A single-chapter tap leaves download-all mode and clears the remembered quality, so this
        // chapter always gets its own dialog.
        adapterCatalog?.setOnItemClickListener { groupPosition, childPosition ->
            checkPermission({

                // Throws if the tapped group's chapter list is null.
                val chapter=listCatalog[groupPosition].zhangjie_list!![childPosition]
                chapter.videoId?.let{videoId->
                    isDownLoadAll=false
                    qualityItem=null
                    download(videoId,chapter.zhangjie_id,chapter.title,chapter.index)
                }

            }, R.string.permission_storage, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    fun download(videoId: String,zhangjieId: String?,title: String?,index:Int){
        // On a cellular connection the toast only warns; the download still goes ahead.
        if (NetWatchdog.is4GConnected(applicationContext)) {
            ToastUtil.showToast(getString(R.string.alivc_player_doawload_operator))
        }
        downloadVideo(videoId,zhangjieId,title,index)
    }

    private fun initDownloadManager() {
        //初始化下载管理器并设置超时
        mAliyunDownloadManager = AliyunDownloadManager.getInstance(applicationContext)
        val downloaderConfig = DownloaderConfig()
        downloaderConfig.mConnectTimeoutS = 3
        downloaderConfig.mNetworkTimeoutMs = 15000
        mAliyunDownloadManager?.setDownloaderConfig(downloaderConfig)
        //准备下载监听
        myDownloadInfoListener = MyDownloadInfoListener(this@CourseDownloadSelectActivity)
        // Added here and removed in onDestroy so a destroyed activity stops getting callbacks.
        mAliyunDownloadManager?.addDownloadInfoListener(myDownloadInfoListener)
        initCount()
    }

    override fun onDestroy() {
        super.onDestroy()
        mAliyunDownloadManager?.removeDownloadInfoListener(myDownloadInfoListener)
    }

    /**
     * 统计下载列表数量并显示
     */
    private fun initCount(){
        // Shows how many listed items are not Complete: 5 items with 2 complete shows 3.
        if(Global.mDownloadMediaLists!=null){
            val count = Global.mDownloadMediaLists.stream()
                    .filter { it.status != AliyunDownloadMediaInfo.Status.Complete }
                    .count()//转换成流,过滤状态后计数
            tvNum.text=count.toString()
        }

    }

    override fun onResume() {
        super.onResume()
        // Refreshes the count after returning, for example from the download list screen.
        initCount()
    }

    private fun onDownloadPrepared(downloadMediaInfos: List<AliyunDownloadMediaInfo>) {
        // Quality display names, in the size order set by the listener's sort; these become the
        // dialog rows.
        val items: MutableList<String>? = ArrayList()
        for (aliyunDownloadMediaInfo in downloadMediaInfos) {
            val item = QualityItem.getItem(this, aliyunDownloadMediaInfo.quality, false)
            items!!.add(item.name)
        }
        // Download-all mode with a known quality: the first info whose quality matches is started,
        // unless it is already in the shared list. If none matches, this chapter is skipped. The
        // method returns without a dialog either way.
        if (isDownLoadAll &&qualityItem!=null) {

           downloadMediaInfos.forEach {
               if (it.quality==qualityItem) {
                   if (Global.mDownloadMediaLists.contains(it)) {
                       LogUtil.e("已经存在"+downloadIndex)
                   } else {
                       // Stamps course id, title, cover, stored mobile number and order expiry
                       // onto the item before it is started and saved.
                       it.tvId = course.kecheng_id
                       it.tvName = course.title
                       it.tvCoverUrl = course.img
                       it.phoneNumber = SpUtils.getInstance().getString(Constants.MOBILE,"")
                       it.expirationTime = course.order_guoqi_time
                       mAliyunDownloadManager!!.startDownload(it)
                       if (!Global.mDownloadMediaLists.contains(it)) {
                           Global.mDownloadMediaLists.add(0, it)
                           AliyunDownloadManager.getInstance(getContext()).saveDb(it)
                       }else{
                           LogUtil.e("已经有了"+downloadIndex)
                       }
                       initCount()
                   }
                   return
               }
           }
            return
        }
        //创建对话框
        if (mAlivcListSelectorDialogFragment != null && mAlivcListSelectorDialogFragment!!.isVisible) {
            return
        }

        mAlivcListSelectorDialogFragment = AlivcListSelectorDialogFragment.Builder(supportFragmentManager)
                .setGravity(Gravity.BOTTOM)
                .setCancelableOutside(true)
                .setCancelClickListener{
                    // Cancelling ends download-all mode, so later prepare callbacks fall back to
                    // the dialog.
                    isDownLoadAll=false
                }
                .setItemColor(ContextCompat.getColor(this@CourseDownloadSelectActivity, R.color.alivc_common_font_red_wine))
                .setUnItemColor(ContextCompat.getColor(this@CourseDownloadSelectActivity, R.color.alivc_common_font_black))
                .setNewData(items)
                .setDialogAnimationRes(R.style.Dialog_Animation)
                .setOnListItemSelectedListener(object : AlivcListSelectorDialogFragment.OnListDialogItemSelectedListener {
                    // The argument is the selected display name, so streams are matched by
                    // comparing their QualityItem names.
                    override fun onItemSelected(position: String?) {
                        //查询传入的清晰度,找到对应流
                        downloadMediaInfos.forEach {
                            if (QualityItem.getItem(getContext(),it.quality,false).name==position ) {
                                if (Global.mDownloadMediaLists.contains(it)) {
                                    // In download-all mode an already-listed chapter is skipped
                                    // silently, without the repeat toast.
                                    if (!isDownLoadAll ) {
                                        ToastUtil.showToast(getString(R.string.alivc_player_download_repeat_add))
                                    }
                                } else {
                                    it.tvId = course.kecheng_id
                                    it.tvName = course.title
                                    it.tvCoverUrl = course.img
                                    it.phoneNumber = SpUtils.getInstance().getString(Constants.MOBILE,"")
                                    it.expirationTime = course.order_guoqi_time
                                    mAliyunDownloadManager!!.startDownload(it)
                                    if (!Global.mDownloadMediaLists.contains(it)) {
                                        Global.mDownloadMediaLists.add(0, it)
                                        AliyunDownloadManager.getInstance(getContext()).saveDb(it)
                                    }else{
                                        LogUtil.e("已经有了"+downloadIndex)
                                    }
                                    initCount()
                                }
                                // The first pick in download-all mode stores the raw quality and
                                // queues the remaining chapters. Their prepare callbacks then take
                                // the branch at the top of this method. This happens even when
                                // this chapter was already listed.
                                if (isDownLoadAll ) {
                                    LogUtil.e("onDownloadPrepared ")
                                    qualityItem=it.quality
                                    downloadLast()
                                }
                                return
                            }
                        }
                    }
                })
                .create()
                .show()
        mAlivcListSelectorDialogFragment?.setPosition(QualityItem.getItem(this, "", false).name)
        mIsLoadDownloadInfo = false
    }

    /**
     * 根据播放凭证准备下载
     */
     fun getVidAuth(data: PlayBean.DataBean,zhangjieId: String?,title: String?,index: Int) {
        synchronized(Unit) {
            vidAuth = VidAuth()
            vidAuth!!.vid = data.videoId
            vidAuth!!.playAuth = data.playAuth
            vidAuth!!.region = data.region
            vidAuth!!.coverPath = data.coverURL
            val vidPlayerConfigGen = VidPlayerConfigGen()
            vidPlayerConfigGen.mtsHlsUriToken = data.mtsHlsUriToken
            vidAuth!!.playConfig = vidPlayerConfigGen
            // The credential is set on the manager before prepareDownload, which carries the
            // chapter id, title and catalog index through to the prepared items.
            mAliyunDownloadManager!!.setmVidAuth(vidAuth)
            mAliyunDownloadManager!!.prepareDownload(vidAuth,zhangjieId,title,index)
        }
    }

    private fun downloadVideo(videoId: String?,zhangjieId: String?,title: String?,index:Int){
        // Returns quietly if the manager has not been set up yet.
        mAliyunDownloadManager ?: return
        videoId?.let {
            mPresenter?.play(it,zhangjieId,title,index)
        }

    }


    /**
     * Relays manager events to the activity through a weak reference, so the registered listener
     * does not keep a destroyed activity alive.
     */
    class MyDownloadInfoListener(activity: CourseDownloadSelectActivity) : AliyunDownloadInfoListener {
        private val weakReference: WeakReference<CourseDownloadSelectActivity> = WeakReference<CourseDownloadSelectActivity>(activity)
        override fun onPrepared(downloadMediaInfos: List<AliyunDownloadMediaInfo>) {
            //进行排序
            Collections.sort(downloadMediaInfos, Comparator { mediaInfo1: AliyunDownloadMediaInfo, mediaInfo2: AliyunDownloadMediaInfo ->
                if (mediaInfo1.size > mediaInfo2.size) {
                    return@Comparator 1
                } else if (mediaInfo1.size < mediaInfo2.size) {
                    return@Comparator -1
                } else {
                    return@Comparator 0
                }
            })
            val activity = weakReference.get()
            // If the activity is gone, the prepared result is dropped.
            activity?.onDownloadPrepared(downloadMediaInfos)
        }

        override fun onStart(downloadMediaInfo: AliyunDownloadMediaInfo) {}
        override fun onProgress(downloadMediaInfo: AliyunDownloadMediaInfo, percent: Int) {
        }

        override fun onStop(downloadMediaInfo: AliyunDownloadMediaInfo) {
            LogUtil.e("执行了,onStop")
        }

        override fun onCompletion(downloadMediaInfo: AliyunDownloadMediaInfo) {
            val activity = weakReference.get()
            // A finished download leaves the pending set, so the count is refreshed.
            activity?.initCount()
        }

        override fun onError(downloadMediaInfo: AliyunDownloadMediaInfo?, code: ErrorCode?, msg: String?, requestId: String?) {
            LogUtil.e("执行了,onError  code=$code  msg=$msg")
            val activity = weakReference.get()
            if (activity != null) {
                activity.mIsLoadDownloadInfo = false
                // Shows the error code value and message; the toast appears only while the
                // activity is alive.
                ToastUtil.showToast("${code?.value} --- ${msg}")
            }
        }

        override fun onWait(downloadMediaInfo: AliyunDownloadMediaInfo) {}
        override fun onAdd(downloadMediaInfo: AliyunDownloadMediaInfo) {

        }

        override fun onDelete(info: AliyunDownloadMediaInfo) {
            // Removal from the shared list happens before the count refresh, so the count shown
            // leaves out the deleted item.
            if (Global.mDownloadMediaLists.size>0) {
                Global.mDownloadMediaLists.remove(info)
            }
            weakReference.get()?.initCount()
        }

        override fun onDeleteAll() {
            LogUtil.e("执行了,onDeleteAll")
            if (Global.mDownloadMediaLists.size>0) {
                // Empties the shared list before refreshing, so the count drops to zero.
                Global.mDownloadMediaLists.clear()
            }
            weakReference.get()?.initCount()
        }

        override fun onFileProgress(downloadFileInfo: AliyunDownloadMediaInfo) {
            LogUtil.e("执行了,onFileProgress")

        }


    }



    /**
     * Layout whose views (listvCatalog, tvNum, tvDownloadLb, tvDownloadAll) are reached through
     * synthetic properties.
     */
    override fun getLayout(): Int = R.layout.activity_course_download_select
}
