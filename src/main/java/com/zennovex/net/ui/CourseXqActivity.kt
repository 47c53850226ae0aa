/*
 * Shows one course's detail screen: a video player over a tab strip that switches between a
 * chapter catalogue, a web detail page and paged comments, with buy, cart, collect, share and
 * download actions around it. initData asks the presenter for the course, and getXqSuccess fills
 * the views, stores the chapter tree in listCatalog and can select the last played chapter.
 * groupPos and childPos index that tree and are shared by both catalogue adapters, playback,
 * downloads and record submission. videoPlay either plays a finished download through
 * setLocalSource or has the presenter fetch credentials that come back through setDataSource.
 * Player position updates in onInfo drive the trial cut-off and the study records sent by
 * submitRecord, and stopping while playing binds MusicService and hands it the course and chapter
 * details.
 */
package com.zennovex.net.ui

import android.Manifest
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.res.Configuration
import android.graphics.Paint
import android.media.AudioManager
import android.net.http.SslError
import android.os.Bundle
import android.os.IBinder
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.downloader.DownloaderConfig
import com.aliyun.player.IPlayer
import com.aliyun.player.VidPlayerConfigGen
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig
import com.aliyun.player.alivcplayerexpand.global.Global
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadManager
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo
import com.aliyun.player.alivcplayerexpand.view.choice.AlivcShowMoreDialog
import com.aliyun.player.alivcplayerexpand.view.control.ControlView
import com.aliyun.player.alivcplayerexpand.view.more.AliyunShowMoreValue
import com.aliyun.player.alivcplayerexpand.view.more.ShowMoreView
import com.aliyun.player.alivcplayerexpand.view.more.SpeedValue
import com.aliyun.player.alivcplayerexpand.view.more.TrackInfoView
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView
import com.aliyun.player.aliyunplayerbase.util.ScreenUtils
import com.aliyun.player.aliyunplayerbase.view.tipsview.TipsView
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.nativeclass.TrackInfo
import com.aliyun.player.source.UrlSource
import com.aliyun.player.source.VidAuth
import com.aliyun.svideo.common.base.AlivcListSelectorDialogFragment
import com.aliyun.svideo.common.utils.FastClickUtil
import com.aliyun.svideo.common.utils.FileUtils
import com.aliyun.svideo.common.utils.NetUtils
import com.zennovex.net.R
import com.zennovex.net.adapter.CatalogExpandableAdapter
import com.zennovex.net.adapter.ChapterExpandableAdapter
import com.zennovex.net.adapter.CoursePjAdapter
import com.zennovex.net.aliyun.play.PlayUtils
import com.zennovex.net.aliyun.play.VolumeChangeObserver
import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.CatalogBean
import com.zennovex.net.bean.CommentBean
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.bean.PlayBean
import com.zennovex.net.bean.ReplyBean
import com.zennovex.net.presenter.CourseXqPresenter
import com.zennovex.net.tools.AppDialogViews
import com.zennovex.net.tools.AppUtils
import com.mob.MobSDK
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.jallerex.loginlibrary.tools.LoginToolUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.service.MusicService
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.utils.NetWorkUtil
import com.jallerex.yunlibrary.view.CustomExpandableListView
import com.jallerex.yunlibrary.view.DialogViews
import com.jallerex.yunlibrary.view.NoScrollWebView

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Implements VolumeChangeListener so that onVolumeChanged can keep the options panel's volume
 * slider in step with hardware volume changes.
 */
class CourseXqActivity : BaseActivity<CourseXqActivity, CourseXqPresenter>(), VolumeChangeObserver.VolumeChangeListener {
    /**
     * Clears the base class's isDefault flag and supplies the presenter that every course,
     * comment, play, download and record request in this class goes through.
     */
    override fun initPresenter(): CourseXqPresenter {
        isDefault = false
        return CourseXqPresenter()
    }

    /**
     * Downloader obtained with the application context; initDownloadManager sets its timeouts once
     * from initView.
     */
    private val mAliyunDownloadManager = AliyunDownloadManager.getInstance(BaseApplication.context)
    /**
     * Latest playback position in milliseconds, written by onInfo from CurrentPosition events.
     * submitRecord reports nothing while it is under 1000 and resets it to 0 after an end-of-video
     * record. onResume and onStop change auto-play only once it has reached 1000.
     */
    var mCurrentPosition = 0L
    /**
     * Tab labels and their underline views, both ordered catalogue, detail, comments; select()
     * walks them by the same index, so the two arrays must keep equal length and order.
     */
    private var tvs: Array<TextView>? = null
    private var views: Array<View>? = null
    var audioManager: AudioManager? = null   //音量调节
    /**
     * Maximum volume of the music stream, used as the divisor that turns a volume level into the 0
     * to 1 fraction shown on the slider; it stays 0 if no audio manager is returned.
     */
    var mMaxVolume = 0       //最大音量
    var receiver: HomeKeyEventBroadCastReceiver? = null
    /**
     * Becomes true only when submitRecord sends a type 1 record for a bought course. Until then
     * every position update in onInfo retries submitRecord(1, false) and restarts the orientation
     * watch.
     */
    var isStart = false
    /**
     * Guards the collect, cart, zero-price order and like requests against repeat taps; it is set
     * when such a request is sent and cleared in onError and onError2.
     */
    var isRequest = false
    val MUSIC = AudioManager.STREAM_MUSIC
    private var mAlivcListSelectorDialogFragment: AlivcListSelectorDialogFragment? = null
    /**
     * Trial length in seconds for the current chapter, with 0 meaning no limit. onInfo compares it
     * against the position in milliseconds, so a value of 120 stops playback at 120000 ms.
     */
    private var try_time: Int = 0
    /**
     * Limits the trial-ended dialog in trySeeNext to one showing per chapter start; videoPlay(1)
     * clears it.
     */
    var isTryEnd = false
    /**
     * Title of the chapter last started by videoPlay(1). It is set as the source title, and onInfo
     * compares it with the player's authInfo title before applying the trial cut-off.
     */
    private var videoTitle = ""
    private var mVolumeChangeObserver: VolumeChangeObserver? = null
    /**
     * Chapter last reached by videoPlay past its network check, even when playback was then
     * refused; its title is what the music service receives.
     */
    private var catalogBean: CatalogBean.ChapterBean? = null
    /**
     * Course id, taken first from the deep link's params query parameter and otherwise from the
     * kecheng_id extra; every presenter call in this class passes it.
     */
    private var kecheng_id = ""
    /**
     * Course data from the latest response; getXqSuccess and updateCourseSchedule replace it
     * whole, while the collect and cart callbacks patch single fields.
     */
    var course = CourseBean.DataBean()
    /**
     * Read from the intent once, when first used in initVideoPlay; false when the extra is
     * missing.
     */
    private val mNeedOnlyFullScreen: Boolean by lazy {intent.getBooleanExtra("need_only_full_screen", false)}
    private val islogin by lazy(CourseXqIsLogin)
    private var showMoreDialog: AlivcShowMoreDialog? = null
    override fun getLayout(): Int {
        return R.layout.activity_course_xq
    }

    /**
     * Binder of the bound MusicService, set in onServiceConnected and cleared only in onDestroy.
     */
    var musicBinder: MusicService.MusicBinder? = null
    /**
     * On connection, passes the course title, chapter title, cover image and the player's pause
     * state to the service, and registers a play-button listener that holds this activity.
     */
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            musicBinder = service as MusicService.MusicBinder
            musicBinder?.play(course.title, catalogBean?.title, course.img,
                findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.isPause)
            musicBinder?.setListener(CourseXqPlayBtnClickListener(this@CourseXqActivity))
        }
        override fun onServiceDisconnected(name: ComponentName) {}
    }

    /**
     * Coming back to the foreground calls unbind on the binder when one exists; the service
     * binding itself is only released in onDestroy.
     */
    override fun onStart() {
        super.onStart()
        musicBinder?.unbind()
    }

    /**
     * Registers for system-dialog-close broadcasts; onDestroy unregisters the same receiver, so
     * this runs once, from initView.
     */
    fun initReceiver() {
        receiver = HomeKeyEventBroadCastReceiver()
        registerReceiver(receiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
    }

    /**
     * Wires every control, then catalog(), xq() and pj() create the adapters and web view settings
     * that select() and the later presenter callbacks use. The course data itself arrives later
     * through initData.
     */
    override fun initView() {
        super.initView()
        // Retry button on the no-network panel that showUI(false) shows; it reruns both the detail
        // and the comment requests.
        findViewById<TextView>(R.id.tv_refresh).setOnClickListener {
            initData()
        }
        initDrawer()
        // A deep link carries the course id in its params query; the intent extra is only read
        // further down when this leaves the id empty.
        val data = intent.data
        if (data != null) {
            kecheng_id = data.getQueryParameter("params") ?: ""
        }
        //创建监听对象
        mVolumeChangeObserver = VolumeChangeObserver(this)
        mVolumeChangeObserver!!.setVolumeChangeListener(this)
        //创建用于音量控制的音频控制器对象
        audioManager = getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        //最大音量
        mMaxVolume = audioManager?.getStreamMaxVolume(MUSIC) ?: 0
        ToolUtils.navigationBarStatusBar(this)
        EventBus.getDefault().register(this)
        initReceiver()
        // Sends the end-of-video record asking to finish, and marks isFinish so that onStop does
        // not bind the music service while the screen closes.
        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            submitRecord(2, true)
            isFinish = true
            finish()
        }
        // The extra is read only when the deep link gave no id.
        if (kecheng_id == "") kecheng_id = "${intent.getStringExtra("kecheng_id")}"
        tvs = arrayOf(findViewById<TextView>(R.id.tvCatalog), findViewById<TextView>(R.id.tvXq), findViewById<TextView>(R.id.tvPj))
        views = arrayOf(findViewById<View>(R.id.viewCatalog), findViewById<View>(R.id.viewXq), findViewById<View>(R.id.viewPj))
        // Adds the strike-through flag to the paint of the original price, which getXqSuccess
        // fills only for an unbought course.
        findViewById<TextView>(R.id.tvOldPrice).paint.apply { flags = flags or Paint.STRIKE_THRU_TEXT_FLAG }
        // Needs login and no request in flight; when the request succeeds, getCollectSuccess flips
        // is_collect and redraws the icon.
        findViewById<LinearLayout>(R.id.llCollect)?.setOnClickListener {
            //收藏
            if (!LoginToolUtils.intoLogin() || isRequest) return@setOnClickListener
            mPresenter?.courseCollect(kecheng_id, true)
            isRequest = true
        }
        findViewById<LinearLayout>(R.id.llShare)?.setOnClickListener {
            //分享
            MobSDK.submitPolicyGrantResult(true)
            if (!LoginToolUtils.intoLogin()) return@setOnClickListener
            var url = ""
            // && binds tighter than ||, so sharing is refused when zhibo_type is 3 or is_show is
            // "0". Type 1 shares a record page and type 2 a live page, each built from kecheng_id;
            // other types leave url as it was initialised.
            if (course.zhibo_type != null && course.zhibo_type == 3 || course.is_show == "0") {
                ToastUtil.showToast("该视频不可分享")
            } else {
                if (course.zhibo_type != null && course.zhibo_type == 1) {
                    url = "http://m.courses.example/record/" + course.kecheng_id
                } else if (course.zhibo_type != null && course.zhibo_type == 2) {
                    url = "http://m.courses.example/live/" + course.kecheng_id
                }
                AppDialogViews.showShare(this) { platform ->
                    AppUtils.share(this, platform, course.title, course.description, course.img, url)
                }
            }
        }
        findViewById<LinearLayout>(R.id.llDownload)?.setOnClickListener {
            download()
        }
        // Adding to the cart needs login, no pending request, is_order 0 and is_free 1;
        // getCartSuccess then adds one to the badge count.
        findViewById<LinearLayout>(R.id.llCartAdd)?.setOnClickListener {
            //加入购物车
            if (!LoginToolUtils.intoLogin() || isRequest) return@setOnClickListener
            if (course.is_order != 0) return@setOnClickListener
            if (course.is_free != 1) return@setOnClickListener
            mPresenter?.courseCartAdd(kecheng_id, true)
            isRequest = true
        }
        findViewById<ConstraintLayout>(R.id.clTeacher)?.setOnClickListener {
            //讲师详情
            val bundle = Bundle()
            bundle.putString("teacher_id", "${course.teacher_id}")
            toActivity(TeacherXqActivity::class.java, bundle)
        }
        findViewById<TextView>(R.id.tvCatalog)?.isSelected = true
        // Each tab click ignores a repeat of the current tab, stores its index in currentIndex and
        // lets select() restyle the strip and swap the panels.
        findViewById<TextView>(R.id.tvCatalog)?.setOnClickListener {
            //目录
            if (currentIndex == 0) return@setOnClickListener
            currentIndex = 0
            select()
        }
        findViewById<TextView>(R.id.tvXq)?.setOnClickListener {
            //详情
            if (currentIndex == 1) return@setOnClickListener
            currentIndex = 1
            select()
        }
        findViewById<TextView>(R.id.tvPj)?.setOnClickListener {
            //评价
            if (currentIndex == 2) return@setOnClickListener
            currentIndex = 2
            select()
        }
        findViewById<TextView>(R.id.tvPjAdd)?.setOnClickListener {
            //添加评价
            if (!LoginToolUtils.intoLogin()) return@setOnClickListener
            val bundle = Bundle()
            bundle.putSerializable("course", course)
            // Every screen this activity opens for a result uses request code 666.
            toActivityResult(MyPjAddActivity::class.java, 666, bundle)
        }
        findViewById<LinearLayout>(R.id.llConsult)?.setOnClickListener {
            //咨询客服
            AppUtils.intoChat(this)
        }
        findViewById<LinearLayout>(R.id.llCall)?.setOnClickListener {
            //呼叫客服
            ToolUtils.call(this, "${course.kefu}")
        }
        findViewById<RelativeLayout>(R.id.rlCart)?.setOnClickListener {
            //购物车
            if (!LoginToolUtils.intoLogin()) return@setOnClickListener
            toActivityResult(CartActivity::class.java, 666)
        }
        // Play button over the cover; videoPlay(1) starts the selected chapter only if the course
        // is bought or that chapter has is_free 2.
        findViewById<LinearLayout>(R.id.llVideo)?.setOnClickListener {
            //免费试看的点击播放按钮
            videoPlay(1)
        }
        findViewById<TextView>(R.id.tvPay)?.setOnClickListener {
            //购买课程
            pay()
        }
        catalog()
        xq()
        pj()
        // Comment paging advances p before fetching; getPjSuccess appends the page, and select()
        // enables load-more only while the comments tab is shown.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnLoadMoreListener {
            //评论加载下一页
            p++
            getPj()
        }
        // select() applies the initial tab state; the player and downloader are then configured
        // before any video source is set.
        select()
        initVideo()
        initDownloadManager()
    }

    /**
     * Downloading needs login and a bought course (is_order 1). Once the storage permissions are
     * granted it pauses playback and opens the chapter picker with the whole course serialised
     * into the bundle.
     */
    private fun download() {
        if (!LoginToolUtils.intoLogin()) return
        if (course.is_order != 1) {
            ToastUtil.showToast("请先购买课程或者开通VIP")
            return
        }
        checkPermission({
            var vplayer = findViewById<AliyunVodPlayerView>(R.id.videoPlay)
            if (vplayer != null) {
                vplayer.pause()
            }
            val bundle = Bundle()
            bundle.putSerializable("course", course)
            toActivityResult(CourseDownloadSelectActivity::class.java, 666, bundle)
        }, R.string.permission_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * The connect timeout is given in seconds (3) and the network timeout in milliseconds (5000).
     */
    private fun initDownloadManager() {
        val config = DownloaderConfig()
        config.mConnectTimeoutS = 3
        config.mNetworkTimeoutMs = (5 * 1000).toLong()
        mAliyunDownloadManager?.setDownloaderConfig(config)
    }

    /**
     * The chapter drawer starts locked closed, so a swipe cannot open it. The player's chapter
     * button opens it; while open it is unlocked, and closing it locks it again.
     */
    fun initDrawer() {
        findViewById<DrawerLayout>(R.id.drawer).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        findViewById<DrawerLayout>(R.id.drawer).addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerOpened(drawerView: View) {
                findViewById<DrawerLayout>(R.id.drawer).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }

            override fun onDrawerClosed(drawerView: View) {
                findViewById<DrawerLayout>(R.id.drawer).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }

            override fun onDrawerStateChanged(newState: Int) {}
        })
    }

    /**
     * A course with is_free 2 is claimed through a zero-price order from the presenter; any other
     * value opens the order screen with type 1 and the course id.
     */
    fun pay() {
        if (!LoginToolUtils.intoLogin()) return
        if (course.is_free == 2) {
            //免费课程
            mPresenter?.orderZeroSubmit(kecheng_id, true)
            isRequest = true
        } else {
            val bundle = Bundle()
            bundle.putInt("type", 1)
            bundle.putString("kecheng_id", kecheng_id)
            toActivityResult(CourseOrderSubmitActivity::class.java, 666, bundle)
        }
    }

    /**
     * Selected tab: 0 catalogue, 1 web detail, 2 comments.
     */
    private var currentIndex = 0
    /**
     * Draws the chosen tab label at 16sp and the others at 14sp, shows only its underline and
     * panel, and allows pull-up loading only on the comments tab so paging cannot fire elsewhere.
     */
    fun select() {
        for (i in tvs!!.indices) {
            tvs!![i].setTextSize(TypedValue.COMPLEX_UNIT_SP, (if (i == currentIndex) 16 else 14).toFloat())
            tvs!![i].isSelected = i == currentIndex
            views!![i].visibility = if (i == currentIndex) View.VISIBLE else View.INVISIBLE
        }
        findViewById<LinearLayout>(R.id.llCatalog)?.visibility = if (currentIndex == 0) View.VISIBLE else View.GONE//目录
        findViewById<NoScrollWebView>(R.id.webXq)?.visibility =
            if (currentIndex == 1) View.VISIBLE else View.GONE//课程详情
        findViewById<LinearLayout>(R.id.llPj)?.visibility = if (currentIndex == 2) View.VISIBLE else View.GONE//评价
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(currentIndex == 2) //上拉加载
    }

    private var adapterChapter: ChapterExpandableAdapter? = null//课程目录，在侧滑栏
    private var adapterCatalog: CatalogExpandableAdapter? = null//课程目录，在课程目录页面
    /**
     * Chapter tree: groups of CatalogBean, each holding its chapters in zhangjie_list.
     * getXqSuccess replaces this list, so both adapters are handed the current one through
     * refresh() after every change.
     */
    private var listCatalog = ArrayList<CatalogBean>() //目录集合
    /**
     * Indices into listCatalog of the chapter that plays, downloads and receives records. childPos
     * starts at -1, meaning no chapter is chosen yet.
     */
    private var groupPos = 0
    private var childPos = -1
    /**
     * Builds the drawer list beside the player and the catalogue tab list over the same chapter
     * tree. Both child-click handlers run the same checks and keep the two adapters' highlights
     * equal.
     */
    private fun catalog() {
        adapterChapter = ChapterExpandableAdapter(this, listCatalog)
        findViewById<ExpandableListView>(R.id.listvChapter).setAdapter(adapterChapter)
        // Offline, a toast is shown and the player stopped, but the click still continues to the
        // checks below.
        findViewById<ExpandableListView>(R.id.listvChapter)?.setOnChildClickListener { parent, v, groupPosition, childPosition, id -> //课程章节目录
            if (!NetWorkUtil.isNetworkConnected(this)) {
                ToastUtil.showToast(getString(R.string.net_error))
                findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.onStop()
            }
            // In an unbought course a chapter with is_free 1 is listed but not played, and
            // returning true consumes the click. A user who is not logged in is sent to login
            // instead of seeing the purchase toast.
            if (course.is_order == 0 && listCatalog[groupPosition].zhangjie_list!![childPosition].is_free == 1) {
                //目录可以点击，不播放，提示购买
                if (!LoginToolUtils.intoLogin()) { //未登录
                    return@setOnChildClickListener true
                }
                ToastUtil.showToast("请先购买课程或者开通VIP")
                return@setOnChildClickListener true
            }
            // Clicking the selected chapter again does nothing. The outgoing chapter's record is
            // sent before the indices move, because submitRecord writes to listCatalog at groupPos
            // and childPos.
            if (this.groupPos != groupPosition || this.childPos != childPosition) {
                submitRecord(2, false)
                this.groupPos = groupPosition
                this.childPos = childPosition
                adapterCatalog?.setSelectItem(this.groupPos, this.childPos)
                adapterCatalog?.refresh(listCatalog)
                adapterChapter?.setSelectItem(this.groupPos, this.childPos)
                adapterChapter?.refresh(listCatalog)
                videoPlay(1)
            }
            false
        }
        adapterCatalog = CatalogExpandableAdapter(this, listCatalog)
        findViewById<CustomExpandableListView>(R.id.listvCatalog)?.setAdapter(adapterCatalog)
        // Group clicks are consumed, so groups on the catalogue tab cannot be collapsed;
        // getXqSuccess expands all of them.
        findViewById<CustomExpandableListView>(R.id.listvCatalog)?.setOnGroupClickListener { parent, v, position, id -> true }
        findViewById<CustomExpandableListView>(R.id.listvCatalog)?.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            if (!NetWorkUtil.isNetworkConnected(this)) {
                ToastUtil.showToast(getString(R.string.net_error))
                findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.onStop()
            }
            if (course.is_order == 0 && listCatalog[groupPosition].zhangjie_list!![childPosition].is_free == 1) {//目录可以点击，不播放，提示购买
                if (!LoginToolUtils.intoLogin()) return@setOnChildClickListener true
                ToastUtil.showToast("请先购买课程或者开通VIP")
                return@setOnChildClickListener true
            }
            if (this.groupPos != groupPosition || this.childPos != childPosition) {
                submitRecord(2, false)
                this.groupPos = groupPosition
                this.childPos = childPosition
                adapterCatalog?.setSelectItem(this.groupPos, this.childPos)
                adapterCatalog?.refresh(listCatalog)
                adapterChapter?.setSelectItem(this.groupPos, this.childPos)
                adapterChapter?.refresh(listCatalog)
                videoPlay(1)
            }
            false
        }
    }

    /**
     * type 1 starts the selected chapter; other values, such as 0 from getXqSuccess, only show its
     * cover and play button. Unless the course is bought or the chapter has is_free 2, the cover
     * is shown without a play button and try_time is cleared. Offline, it shows cover and play
     * button and leaves catalogBean unchanged.
     */
    fun videoPlay(type: Int) {
        if (!NetUtils.isNetworkConnected(this)) {
            findViewById<ConstraintLayout>(R.id.llTop)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llVideo)?.visibility = View.VISIBLE
            return
        }
        val bean: CatalogBean.ChapterBean = listCatalog[groupPos].zhangjie_list!![childPos]
        catalogBean = bean
        if (!(course.is_order == 1 || bean.is_free == 2)) { //未购买、不可试看的课程
            try_time = 0
            findViewById<ConstraintLayout>(R.id.llTop)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llVideo)?.visibility = View.GONE
            return
        }
        if (type == 1) {
            // A bought course plays in full; otherwise the chapter's try_time applies and must be
            // present.
            try_time = if (course.is_order == 1) 0 else bean.try_time!!
            isTryEnd = false
            videoTitle = bean.title ?: ""
            // A finished download of the same video plays from disk. Only when there is none does
            // the presenter fetch play credentials, which come back to setDataSource along with
            // look_time.
            if (!findLocalUrl("${bean.videoId}", bean.look_time)) { //没有本地下载时在线播放
                mPresenter?.play("${bean.videoId}", bean.look_time, bean.duration)
            }
            findViewById<ConstraintLayout>(R.id.llTop)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.llVideo)?.visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.llTop)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llVideo)?.visibility = View.VISIBLE
        }
    }

    /**
     * Scans the global download list for an entry with status Complete and the same vid. Playback
     * resumes at the larger of the downloaded length in seconds and look_time: canDuration 90000
     * with look_time 60 starts at 90 s.
     */
    private fun findLocalUrl(videoId: String, look_time: Int): Boolean {
        if (Global.mDownloadMediaLists != null) {
            for (info in Global.mDownloadMediaLists!!) {
                if (info.status == AliyunDownloadMediaInfo.Status.Complete) {
                    if (videoId == info.vId) {
                        val mLocalVideoPath = info.savePath
                        setLocalSource(mLocalVideoPath, Math.max(info.canDuration.toInt() / 1000, look_time)) //本地播放
                        return true
                    }
                }
            }
        }
        return false
    }
    /**
     * Applies the same completed-download match as findLocalUrl without starting playback;
     * submitRecord uses it to pick the download-watch report.
     */
    private fun isLocal(videoId: String?): Boolean {
        if (Global.mDownloadMediaLists != null) {
            for (info in Global.mDownloadMediaLists!!) {
                if (info.status == AliyunDownloadMediaInfo.Status.Complete) {
                    if (videoId == info.vId) {
                        return true
                    }
                }
            }
        }
        return false
    }
    /**
     * Set once the upload in findAllDownLoad succeeds, so later detail responses skip it; after a
     * failure it stays false and the next response tries again.
     */
    var isUploaded = false
    /**
     * Collects each chapter that has a completed download, raises its look_time to the downloaded
     * length in seconds, and sends one courseDownloadWatch request per chapter on the io
     * scheduler. toList waits for all of them before the main-thread callback refreshes the course
     * through updateCourse. An empty list still completes and triggers that refresh.
     */
    private fun findAllDownLoad(){
        if (isUploaded) {
            return
        }
        var list = ArrayList<CatalogBean.ChapterBean>()
        for (i in listCatalog) {
            if (i.zhangjie_list != null) {
                for (bean in i.zhangjie_list!!) {
                    if (Global.mDownloadMediaLists != null) {
                        for (info in Global.mDownloadMediaLists!!) {
                            //判断是否已经下载完成
                            if (info.status == AliyunDownloadMediaInfo.Status.Complete) {
                                if (bean.videoId == info.vId) {
                                    // The chapter object inside listCatalog is changed directly,
                                    // so the raised look_time is what later playback and records
                                    // read.
                                    bean.look_time = Math.max((info.canDuration/1000).toInt(), bean.look_time)
                                    list.add(bean)
                                }
                            }
                        }
                    }
                }
            }
        }
        Observable.from(list)
            .flatMap { i ->
                return@flatMap ApiModel.getInstance().courseDownloadWatch(
                    kecheng_id,
                    "${i.videoId}", "${i.look_time}", 2, -1L, "${i.zhangjie_id}"
                )
            }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())  //处理之后的结果，输出在主线程
            .toList()
            .subscribe({ datas ->
                LogUtil.e("上传完成" + datas.size)
                isUploaded = true
                mPresenter?.updateCourse(kecheng_id)
            }, {
                LogUtil.e("上传失败" + it)
            })
    }

    //视频播放完成
    fun videoPlayNext() {
        // Completion handler. Working on local copies, it picks the next chapter in the same
        // group, or else chapter 0 of the next group when that group has a list; at (0,2) in a
        // group of three it moves to (1,0). At the end of the tree nothing changes.
        var groupPos = this.groupPos
        var childPos = this.childPos
        var index = false
        if (listCatalog[groupPos].zhangjie_list != null) {
            //当前组下面有没有下一项视频
            if (childPos + 1 <= listCatalog[groupPos].zhangjie_list!!.size - 1) {
                index = true
                childPos++
            } else if (groupPos + 1 <= listCatalog.size - 1 && listCatalog[groupPos + 1].zhangjie_list != null) {
                //当前组是否有下一组
                index = true
                groupPos++
                childPos = 0
            }
        }
        if (index) {
            // An unbought course stops at a chapter with is_free 1: cover shown, no play button,
            // try_time cleared, and the indices stay on the finished chapter.
            if (course.is_order == 0 && listCatalog[groupPos].zhangjie_list!![childPos].is_free == 1) { //视频只能试看，提示购买
                ToastUtil.showToast("请先购买课程或者开通VIP")
                //目录可以点击，不播放，提示购买
                try_time = 0
                findViewById<ConstraintLayout>(R.id.llTop)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llVideo)?.visibility = View.GONE
                return
            }
            // The record is sent and the finished chapter set to 100 percent while groupPos and
            // childPos still point at it, and only then are the indices switched.
            submitRecord(2, false)
            listCatalog[this.groupPos].zhangjie_list?.get(this.childPos)?.studypercentage = 100
            this.groupPos = groupPos
            this.childPos = childPos
            adapterCatalog?.setSelectItem(this.groupPos, this.childPos)
            adapterCatalog?.refresh(listCatalog)
            adapterChapter?.setSelectItem(this.groupPos, this.childPos)
            adapterChapter?.refresh(listCatalog)
            videoPlay(1)
        }
    }

    /**
     * Runs when a trial reaches its limit. It looks forward for the first chapter with is_free 2:
     * in the current group only indices above childPos count, in later groups every index does. At
     * (0,1) with groups [2,1,1] and [1,2] it picks (1,1). If nothing is found it stops the player,
     * turns off auto-play, shows the cover, and shows the trial-ended dialog once.
     */
    private fun trySeeNext() {
        var groupPos: Int = this.groupPos
        var childPos: Int = this.childPos
        var isTry = false
        loop@ for (i in listCatalog.indices) {
            if (i < this.groupPos) {
                continue
            } else if (i > this.groupPos) {
                childPos = 0
            }
            if (listCatalog[i].zhangjie_list == null) {
                continue
            }
            for (item in listCatalog[i].zhangjie_list!!.indices) {
                if (item > childPos || i > this.groupPos) {
                    if (listCatalog[i].zhangjie_list!![item].is_free == 2) {
                        //true表示可以试看
                        isTry = true
                        groupPos = i
                        childPos = item
                        break@loop
                    }
                }
            }
        }
        if (isTry) {
            //试看下个视频
            submitRecord(2, false)
            this.groupPos = groupPos
            this.childPos = childPos
            adapterCatalog?.setSelectItem(this.groupPos, this.childPos)
            adapterCatalog?.refresh(listCatalog)
            adapterChapter?.setSelectItem(this.groupPos, this.childPos)
            adapterChapter?.refresh(listCatalog)
            videoPlay(1)
        } else {
            findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.setAutoPlay(false)
            findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.onStop()
            findViewById<ConstraintLayout>(R.id.llTop)?.visibility = View.VISIBLE //点击试看
            if (!isTryEnd) {
                DialogViews.showDialogHint(this, "", "试看结束，观看完整视频请购买或开通VIP", "", "确定", CourseXqTrySeeNext)
                isTryEnd = true
            }
        }
    }

    /**
     * Detail page settings: no cache, mixed content refused, images loaded. getXqSuccess supplies
     * the URL once the course arrives.
     */
    fun xq() {
        findViewById<NoScrollWebView>(R.id.webXq).settings.cacheMode = WebSettings.LOAD_NO_CACHE
        findViewById<NoScrollWebView>(R.id.webXq).settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        findViewById<NoScrollWebView>(R.id.webXq).settings.blockNetworkImage = false //显示图片
        findViewById<NoScrollWebView>(R.id.webXq).webViewClient = object : WebViewClient() {
            // A null URL goes to default handling; any other link is loaded in this same view and
            // reported as handled. SSL errors cancel the load.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                if (url == null) return false
                findViewById<NoScrollWebView>(R.id.webXq).loadUrl(url)
                return true
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                handler.cancel()
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
            }
        }
    }

    /**
     * Comment page number, starting at 1; only page 1 replaces the list in getPjSuccess.
     */
    private var p = 1
    /**
     * The adapter reports a type string with a position: "all" replies to a comment, "zan" toggles
     * its like, and any other value is a comment index written as a number, with position then
     * naming one of its replies to delete.
     */
    private fun pj() {
        adapterPj = CoursePjAdapter(this, listPj) //课程评价
        findViewById<RecyclerView>(R.id.recyclerPj)?.setAdapter(adapterPj)
        adapterPj?.setOnItemClickListener({ type, position ->
            if (type == "all") {
                // Replying to one's own comment is refused by comparing the comment's user_id with
                // the stored USER_ID.
                if ("${listPj[position].user_id}" == SpUtils.getInstance().getString(Constants.USER_ID, "")) {
                    ToastUtil.showToast("自己不可以回复自己哟")
                } else {
                    //点击View item回复评价
                    DialogViews.showDialogEdit(this, "回复：" + listPj[position].nickname, "确定") { data: String ->
                        if (data == "") {
                            ToastUtil.showToast("请先输入回复内容")
                            return@showDialogEdit
                        }
                        // A non-empty reply is passed to CourseXqPjReplyAddAction together with
                        // the comment position.
                        CourseXqPjReplyAddAction(this, position)(data)
                    }
                }
            } else if (type == "zan") {
                // Likes share the isRequest guard; pjZanSuccess later flips is_like and moves
                // zan_num by one.
                if (!isRequest) {
                    if (listPj[position].comment_id != null) mPresenter?.pjZan(position, listPj[position].comment_id!!)
                    isRequest = true
                }
            } else {
                //删除自己的回复,type代表评价选项的位置
                val pjPos = Integer.parseInt(type.toString())
                // Deletion is offered only for replies whose user_id equals the stored USER_ID;
                // other replies are ignored.
                if (listPj[pjPos].replylist!![position].user_id == SpUtils.getInstance().getString(Constants.USER_ID, "")) {
                    DialogViews.showDialogHint(this, "确定要删除回复吗？", "", "取消", "确定", CourseXqPjReplyDeleteAction(this, pjPos, position))
                }
            }
        })
    }
    /**
     * Set by the top back button in initView; onStop reads it to decide on binding the music
     * service.
     */
    var isFinish = false//是否主动退出，退出时不启动后台播放
    /**
     * Loads the course with a loading popup plus the current comment page; the no-network retry
     * button calls it too.
     */
    override fun initData() {
        super.initData()
        getCourseXq(true)
        getPj()
    }

    /**
     * ispop is passed straight to the presenter; the event-driven refresh passes false.
     */
    fun getCourseXq(ispop: Boolean) {
        mPresenter?.courseXq(kecheng_id, ispop, true)
    }

    fun getPj() {
        mPresenter?.courseXqPj(kecheng_id, p)
    }

    /**
     * Fills the screen from a detail response. needRefreshVideo decides whether the last played
     * chapter, named by endplaymulu_id and endplayzhangjie_id, becomes the selected one.
     */
    fun getXqSuccess(data: CourseBean.DataBean, needRefreshVideo: Boolean) {
        course = data
        findViewById<TextView>(R.id.tvTitle)?.setText(data.title)
        findViewById<TextView>(R.id.tvNum)?.setText(
            "${data.kecheng_num}课时  |  ${data.order_kecheng_num}人学习"
        )
        // is_order 0 means not bought; the price fields are filled only then and cleared for a
        // bought course.
        if (data.is_order == 0) {
            findViewById<TextView>(R.id.tvOldPrice)?.setText("¥" + data.prices)
            findViewById<TextView>(R.id.tvPrice)?.setText(data.price)
            findViewById<TextView>(R.id.tvSymbol).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvOldPrice)?.setText("")
            findViewById<TextView>(R.id.tvPrice)?.setText("")
            findViewById<TextView>(R.id.tvSymbol).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.ivCollect).setImageResource(
            if (data.is_collect == 0) {
                R.drawable.collect02
            } else {
                R.drawable.collect01
            }
        )
        GlideUtils.setValue(getContext(), data.teacher_img, findViewById(R.id.ivFace))
        findViewById<TextView>(R.id.tvNickname)?.setText(data.teacher_name)
        findViewById<TextView>(R.id.tvDesc)?.setText(data.teacher_desc)
        findViewById<TextView>(R.id.tvPj)?.setText("评论（${data.comment_num}）")
        findViewById<TextView>(R.id.tvCartNum)?.setText("${data.cart_num}")
        // cart_num must not be null here; the badge is hidden at 0.
        findViewById<TextView>(R.id.tvCartNum)?.visibility = if (data.cart_num!! > 0) View.VISIBLE else View.INVISIBLE
        GlideUtils.setValue(getContext(), data.img, findViewById(R.id.ivPhoto))

        findViewById<TextView>(R.id.tvPay)?.text = if (data.is_order == 0) "购买课程" else "已购买"
        if (data.is_order == 0) { //未购买，购买课程,未开
            // For an unbought course, a blank order_guoqi_time gives the one-year validity notice
            // and a filled one the expired-purchase notice.
            findViewById<TextView>(R.id.tvHint)?.text =
                if (StringUtils.isSpace(data.order_guoqi_time)) "课程购买之后，请在有效期内观看学习，有效期一年" else "您购买的课程已过期，继续观看请重新购买"
        } else {
            //已购买
            findViewById<TextView>(R.id.tvHint)?.setText("课程有效期至：${data.order_guoqi_time}")
        }

        findViewById<TextView>(R.id.tvPay)?.isEnabled = data.is_order == 0
        findViewById<TextView>(R.id.tvPay)?.setBackgroundResource(if (data.is_order == 0) R.drawable.yun_main_25 else R.drawable.yun_font4_25)
        findViewById<TextView>(R.id.tvPjAdd)?.visibility = if (data.is_order == 0) View.GONE else View.VISIBLE
        if (!StringUtils.isSpace(data.url)) {
            findViewById<NoScrollWebView>(R.id.webXq).loadUrl("${data.url}")
        }
        // Runs only for a non-empty tree. findAllDownLoad comes first so that downloaded look_time
        // values are raised before anything plays.
        if (data.kecheng_mulu != null && data.kecheng_mulu!!.isNotEmpty()) {
            //目录
            listCatalog = data.kecheng_mulu as ArrayList<CatalogBean>
            findAllDownLoad()
            // groupPos moves to the group whose mulu_id matches, whether or not needRefreshVideo
            // is set. childPos moves to the matching chapter only when it is set, and videoPlay(0)
            // then shows that chapter's cover and play button without starting it.
            for (i in listCatalog.indices) {
                if (listCatalog.get(i).mulu_id== data.endplaymulu_id) {
                    groupPos=i
                    listCatalog.get(i).zhangjie_list?.forEachIndexed { index, zhangjieBean ->
                        if (zhangjieBean.zhangjie_id == data.endplayzhangjie_id) {
                            if (needRefreshVideo) {
                                childPos = index
                                videoPlay(0)
                            }
                        }
                    }
                }
            }
            // Both adapters get is_order and the selection before refresh so they can mark locked
            // chapters and draw the highlight.
            adapterCatalog?.is_order = data.is_order!!
            adapterCatalog?.setSelectItem(groupPos, childPos)
            adapterCatalog?.refresh(listCatalog)
            adapterChapter?.is_order = data.is_order!!
            adapterChapter?.setSelectItem(groupPos, childPos)
            adapterChapter?.refresh(listCatalog)
            findViewById<CustomExpandableListView>(R.id.listvCatalog)?.expandGroup(groupPos)
        }
        // Every group in both lists is then expanded.
        data.kecheng_mulu?.forEachIndexed { index, _ ->
            findViewById<CustomExpandableListView>(R.id.listvCatalog)?.expandGroup(index)
        }
        data.kecheng_mulu?.forEachIndexed { index, _ ->
            findViewById<ExpandableListView>(R.id.listvChapter)?.expandGroup(index)
        }
        findViewById<ConstraintLayout>(R.id.rlLayout).visibility = View.VISIBLE
        showUI(true)
    }

    /**
     * Replaces the course data only; the views and listCatalog stay as they are.
     */
    fun updateCourseSchedule(data: CourseBean.DataBean) {
        course = data
    }

    /**
     * For a course taken off sale this screen closes and the sold-out video screen opens.
     */
    fun getXqsoldOutVideo() { //已下架的课程，自己看过的
        finish()
        startActivity(Intent(this, SoldOutVideoActivity::class.java))
    }

    var listPj = ArrayList<CommentBean.DataBean>()
    private var adapterPj: CoursePjAdapter? = null
    /**
     * Page 1 clears the list first. The old size is passed as the insert position so the adapter
     * can add just the new rows: 10 rows plus a page of 10 gives position 10. An empty page marks
     * the end of the data.
     */
    fun getPjSuccess(page: Int, datas: List<CommentBean.DataBean>) {
        if (page == 1) listPj.clear()
        var position = listPj.size
        listPj.addAll(datas)
        adapterPj?.setData(listPj, position)
        if (datas.isEmpty()) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMoreWithNoMoreData()
        } else {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore(true)
        }
    }

    /**
     * Flips is_collect between 0 and 1 when present, then redraws; only 0 shows the uncollected
     * icon, so a null value shows the collected one.
     */
    fun getCollectSuccess() {
        if (course.is_collect != null) course.is_collect = if (course.is_collect == 0) 1 else 0
        findViewById<ImageView>(R.id.ivCollect).setImageResource(if (course.is_collect == 0) R.drawable.collect02 else R.drawable.collect01)
    }

    /**
     * Counts one more item on the badge and shows it.
     */
    fun getCartSuccess() {
        if (course.cart_num != null) course.cart_num = course.cart_num!!.plus(1)
        findViewById<TextView>(R.id.tvCartNum)?.text = "${course.cart_num}"
        findViewById<TextView>(R.id.tvCartNum)?.visibility = View.VISIBLE
    }

    /**
     * zan_num rises when the comment was not liked and falls otherwise, before is_like flips:
     * zan_num 5 with is_like 0 becomes 6 with is_like 1.
     */
    fun pjZanSuccess(pos: Int) {
        if (listPj[pos].zan_num != null) listPj[pos].zan_num =
            if (listPj[pos].is_like == 0) listPj[pos].zan_num!!.plus(1) else listPj[pos].zan_num!!.minus(1)
        listPj[pos].is_like = if (listPj[pos].is_like == 0) 1 else 0
        adapterPj?.notifyItemChanged(pos)
    }

    /**
     * A new reply goes to the top of the comment's reply list, which must not be null.
     */
    fun pjReplyAddSuccess(pos: Int, data: ReplyBean.DataBean) {
        listPj[pos].replylist!!.add(0, data)
        adapterPj?.notifyItemChanged(pos)
    }

    /**
     * Removes by index, so replyPos must still match the reply list shown when the delete dialog
     * opened.
     */
    fun delReplySuccess(pos: Int, replyPos: Int) {
        listPj[pos].replylist!!.removeAt(replyPos)
        adapterPj?.notifyItemChanged(pos)
    }

    /**
     * Shared failure path: frees the request guard and ends the load-more spinner as failed.
     */
    override fun onError() {
        super.onError()
        isRequest = false
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore(false)
    }

    /**
     * Same as onError, and also swaps the content for the no-network panel whose button reruns
     * initData.
     */
    fun onError2() {
        super.onError()
        isRequest = false
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore(false)
        showUI(false)
    }

    fun showUI(isSuccess: Boolean) {
        if (isSuccess) {
            findViewById<ConstraintLayout>(R.id.rlLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_no_internet).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.rlLayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_no_internet).visibility = View.VISIBLE
        }
    }
    /**
     * Cart, login and payment events reload the course without a popup, so price, purchase and
     * cart state match the server; the subscription lasts from initView to onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.message == "cart"|| messageEvent.message== "login"|| messageEvent.message== "order_pay") {
            getCourseXq(false)
        }
    }

    /**
     * Every pause sends an end-of-video record and stops volume tracking; onResume registers the
     * observer again.
     */
    override fun onPause() {
        super.onPause()
        submitRecord(2, false)
        mVolumeChangeObserver?.unregisterReceiver()
    }

    /**
     * Tells onDestroy whether the music service has to be unbound.
     */
    private var isServiceBind = false
    /**
     * Binds MusicService only while the player is started or paused. The connection callback
     * arrives after bindService returns, so the play call here acts only on a binder left from an
     * earlier binding; onServiceConnected sends the same details.
     */
    private fun startService() {
        if (findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.playerState == IPlayer.started
            || findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.playerState == IPlayer.paused) {
            var intent = Intent(this, MusicService::class.java)
            bindService(intent, connection, Context.BIND_AUTO_CREATE)
            isServiceBind = true
            musicBinder?.play(course.title,catalogBean?.title, course.img,findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.isPause)
        }
    }

    /**
     * Releases what initView and startService set up: the service binding, the broadcast receiver,
     * the player and the event bus subscription.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(isServiceBind) {
            unbindService(connection)
            musicBinder?.unbind()
            musicBinder = null
        }
        isServiceBind = false
        unregisterReceiver(receiver)
        LogUtil.d("强制退出，提交一次记录")
        findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 提交学习记录    type （1、提交一次记录，2、视频结束提交记录）
     */
    fun submitRecord(type: Int , isFinish:Boolean) {
        // Under 1000 ms of playback nothing is reported and only the requested finish happens. For
        // a bought course the position is stored on the chapter in seconds, so 125400 ms becomes
        // look_time 125, and then reported; an unbought course reports nothing.
        if (mCurrentPosition < 1000) {
            if (isFinish) {
                finish()
            }
            return
        }
        if (course.is_order == 1) {
            val seek = mCurrentPosition / 1000  //获取的是毫秒
            // look_time is overwritten with seek first, so the max() in the download report below
            // equals seek.
            listCatalog[groupPos].zhangjie_list!![childPos].look_time = seek.toInt()
            val bean = listCatalog[groupPos].zhangjie_list!![childPos]
            // Downloaded chapters report through courseDownloadWatch and exit at once when isFinish
            // is set; streamed ones go through courseXqSutdy, which also receives isFinish and so
            // decides the exit on that path.
            if (isLocal(bean.videoId)) {
                mPresenter?.courseDownloadWatch(kecheng_id, bean.videoId!!, "${Math.max(seek.toInt(),bean.look_time)}", 2, -1L, "${bean.zhangjie_id}")
                if (isFinish) finish()
            } else {
                mPresenter?.courseXqSutdy(type,kecheng_id, bean.zhangjie_id!!, seek, isFinish)
            }
            // A type 2 record closes out the chapter and resets the position to 0; a type 1 record
            // marks the periodic report as sent through isStart.
            if (type == 2) {
                mCurrentPosition = 0
            } else {
                isStart = true
            }
        } else {
            if (isFinish) {
                finish()
            }
        }
    }

    /**
     * Player wiring first, then the buffer and cache settings.
     */
    fun initVideo() {
        initVideoPlay() //默认播放器
        initPlayerConfig() //播放器配置
    }

    /**
     * Each listener wrapper holds this activity through a WeakReference and forwards to the
     * matching method here, doing nothing once the activity is gone.
     */
    fun initVideoPlay() {
        //屏幕保持常亮
        findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.setKeepScreenOn(true)
        //设置是否自动播放
        findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.setAutoPlay(true)
        findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.needOnlyFullScreenPlay(mNeedOnlyFullScreen)
        //开启播放器日志
        findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.enableNativeLog()
        //播放信息回调
        findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.setOnInfoListener(MyOnInfoListener(this))
        //播放结束回调
        findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.setOnCompletionListener(MyOnCompletionListener(this))
        //设置更多按钮的点击悬浮框
        findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.setOnShowMoreClickListener(MyShowMoreClickListener(this))
        //字幕、音轨、码率、清晰度按钮单击操作
        findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.setOnTrackInfoClickListener(MyOnTrackInfoClickListener(this))
        //返回按钮监听操作
        findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.setOnBackListener(MyBackListener(this))
        //屏幕亮度改变事件
        findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.setOnScreenBrightness(MyOnScreenBrightnessListener(this))
        //设置屏幕亮度
        findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.screenBrightness = PlayUtils.getCurrentBrightValue(this)
        //开启网络检测
        findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.startNetWatch()
        //错误显示框点击事件
        findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.setOnTipClickListener(object : TipsView.OnTipClickListener {
            override fun onContinuePlay() {
                //什么都不需要干
            }

            override fun onStopPlay() {
                //什么都不需要干
            }

            // Retry is the only tip action with an effect: it asks the player to try again.
            override fun onRetryPlay(errorCode: Int) {
                findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.reTry()
            }

            override fun onReplay() {
                //什么都不需要干
            }

            override fun onRefreshSts() {
            }

            override fun onWait() {
                //等待点击
            }

            override fun onExit() {
                //退出，什么都不需要干
            }
        })
        // The player's chapter button opens the right-hand chapter drawer, which initDrawer
        // otherwise keeps locked.
        findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.setmOnChapterBtnClickListener(object : ControlView.OnChapterBtnClickListener {
            override fun onChapterClick(v: View?) {
                findViewById<DrawerLayout>(R.id.drawer).openDrawer(Gravity.RIGHT)
            }

            override fun onHideSpeedView() {}
        })
    }

    /**
     * 根据Config配置Player
     */
    fun initPlayerConfig() {
        // Copies decoding, mirror and rotation modes, then the buffer, timeout, probe, referrer,
        // proxy, retry, SEI and clear-on-stop values from GlobalPlayerConfig into the player's
        // config and writes it back before the cache setup.
        findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.setEnableHardwareDecoder(GlobalPlayerConfig.mEnableHardDecodeType)
        findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.renderMirrorMode = GlobalPlayerConfig.mMirrorMode
        findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.renderRotate = GlobalPlayerConfig.mRotateMode
        findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.setNotFullBackInVisible(true)

        // The !! assumes the layout holds the videoPlay view.
        val playerConfig = findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.playerConfig!!

        playerConfig.mStartBufferDuration = GlobalPlayerConfig.PlayConfig.mStartBufferDuration // 起播缓冲区时长
        playerConfig.mHighBufferDuration = GlobalPlayerConfig.PlayConfig.mHighBufferDuration // 高缓冲时长
        playerConfig.mMaxBufferDuration = GlobalPlayerConfig.PlayConfig.mMaxBufferDuration  // 最大缓冲区时长
        playerConfig.mMaxDelayTime = GlobalPlayerConfig.PlayConfig.mMaxDelayTime                   // 最大延迟时间
        playerConfig.mNetworkTimeout = GlobalPlayerConfig.PlayConfig.mNetworkTimeout               // 网络超时时间
        playerConfig.mMaxProbeSize = GlobalPlayerConfig.PlayConfig.mMaxProbeSize  // 最大探测，单位为字节
        playerConfig.mReferrer = GlobalPlayerConfig.PlayConfig.mReferrer  //referrer
        playerConfig.mHttpProxy = GlobalPlayerConfig.PlayConfig.mHttpProxy  //httpProxy
        playerConfig.mNetworkRetryCount = GlobalPlayerConfig.PlayConfig.mNetworkRetryCount//networkRetryCount
        playerConfig.mEnableSEI = GlobalPlayerConfig.PlayConfig.mEnableSei
        playerConfig.mClearFrameWhenStop = GlobalPlayerConfig.PlayConfig.mEnableClearWhenStop
        findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.setPlayerConfig(playerConfig)
        initCacheConfig()
    }

    /**
     * 设置缓存配置
     */
    private fun initCacheConfig() {
        // The cache directory is built from the app directory plus CACHE_DIR_PATH and written back
        // into GlobalPlayerConfig before being copied here; total cache size is capped at
        // mMaxSizeMB.
        val cacheConfig = CacheConfig()
        //缓存目录的位置
        GlobalPlayerConfig.PlayCacheConfig.mDir = FileUtils.getDir(this) + GlobalPlayerConfig.CACHE_DIR_PATH
        //开启缓存功能
        cacheConfig.mEnable = GlobalPlayerConfig.PlayCacheConfig.mEnableCache
        cacheConfig.mDir = GlobalPlayerConfig.PlayCacheConfig.mDir
        //能够缓存的单个文件最大时长。超过此长度则不缓存
        cacheConfig.mMaxDurationS = GlobalPlayerConfig.PlayCacheConfig.mMaxDurationS
        cacheConfig.mMaxSizeMB = GlobalPlayerConfig.PlayCacheConfig.mMaxSizeMB
        //设置缓存配置
        findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.setCacheConfig(cacheConfig)
    }

    /**
     * 设置播放源
     */
    fun setDataSource(data: PlayBean.DataBean, look_time: Int) {
        // Builds a VidAuth from the chapter's play credentials, with the HLS URI token in its play
        // config, and sets the chapter title when one is known so that onInfo can match it.
        val vidAuth = VidAuth()
        vidAuth.setVid(data.videoId)
        vidAuth.setPlayAuth(data.playAuth)
        vidAuth.setRegion(data.region)
        vidAuth.setCoverPath(data.coverURL)
        if (videoTitle != "") vidAuth.setTitle(videoTitle)
        val config = VidPlayerConfigGen()
        config.setMtsHlsUriToken(data.mtsHlsUriToken)
        vidAuth.setPlayConfig(config)
        //设置播放源
        findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.setAuthInfo(vidAuth)
        // look_time is in seconds and the player seeks in milliseconds: 125 seeks to 125000. 0
        // starts from the beginning.
        if (look_time > 0) findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.seekTo(look_time * 1000) //设置播放开始时间
    }

    //真机播放下载的是全路径
    fun setLocalSource(mLocalVideoPath: String,look_time: Int) {
        // Plays a downloaded file by its full path. The seek waits for the prepared callback,
        // which each call replaces; look_time 0 still seeks to 0.
        val urlSource = UrlSource()
        urlSource.setUri(mLocalVideoPath)
        if (videoTitle != "") urlSource.setTitle(videoTitle)
        LogUtil.e("时间" + look_time)
        findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.setLocalSource(urlSource)
        findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.setOnPreparedListener {
                LogUtil.e("setOnPreparedListener")
                findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.seekTo(look_time * 1000)
            }
    }


    /**
     * Restores volume tracking and the layout for the current orientation. With background
     * playback off and something already played, auto-play is switched back on, undoing onStop.
     */
    override fun onResume() {
        super.onResume()

        //注册当前类，实现音量监听
        mVolumeChangeObserver?.registerReceiver()
        updatePlayerViewMode()
        //不允许后台播放时，回到前台恢复播放
        if (!GlobalPlayerConfig.PlayConfig.mEnablePlayBackground && mCurrentPosition >= 1000) {
            findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.setAutoPlay(true)
            findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.onResume()
        }
    }

    /**
     * If the screen was not left through the back button and the player reports isStart, the music
     * service is bound. With background playback off and a position past 1000 ms, auto-play is
     * turned off until onResume.
     */
    override fun onStop() {
        super.onStop()
        LogUtil.e("onStop "+findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.playerState)
        if (!isFinish && findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.isStart == true) {
            startService()
        }
        if (!GlobalPlayerConfig.PlayConfig.mEnablePlayBackground && mCurrentPosition >= 1000) {
            //不允许后台播放时，关闭自动播放
            findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.setAutoPlay(false)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePlayerViewMode()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        updatePlayerViewMode()
    }

    /**
     * In portrait the info panel and back button show and the player is full width at 16:9, so
     * 1080 px wide gives 607 px high. In landscape both are hidden and the player fills the screen
     * (-1 is MATCH_PARENT). Other orientations leave the size unchanged.
     */
    private fun updatePlayerViewMode() {
        val orientation = resources.configuration.orientation
        findViewById<LinearLayout>(R.id.llLayout)?.visibility =
            if (orientation == Configuration.ORIENTATION_PORTRAIT) View.VISIBLE else View.GONE
        val params = findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.layoutParams as ConstraintLayout.LayoutParams
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //设置view的布局，宽高
            params.height = (ScreenUtils.getWidth(this) * 9.0f / 16).toInt()
            params.width = -1
            findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //设置view的布局，宽高
            params.height = -1
            params.width = -1
            findViewById<ImageView>(R.id.ivBack).visibility = View.GONE
        }
    }

    /**
     * Each track picker opens a new dialog over a TrackInfoView that lists the tracks, marks the
     * current one and applies the choice. Cancelling subtitles only shows a toast.
     */
    private fun onSubtitleClick(subtitleTrackInfoList: List<TrackInfo>) {
        showMoreDialog = AlivcShowMoreDialog(this)
        val trackInfoView = TrackInfoView(this)
        trackInfoView.setTrackInfoLists(subtitleTrackInfoList)
        trackInfoView.currentTrackInfo = findViewById<AliyunVodPlayerView>(R.id.videoPlay)
            ?.currentTrack(TrackInfo.Type.TYPE_SUBTITLE)
        showMoreDialog?.setContentView(trackInfoView)
        showMoreDialog?.show()
        trackInfoView.setOnSubtitleChangedListener(object : TrackInfoView.OnSubtitleChangedListener {
            override fun onSubtitleChanged(selectTrackInfo: TrackInfo) {
                findViewById<AliyunVodPlayerView>(R.id.videoPlay).selectTrack(selectTrackInfo)
            }

            override fun onSubtitleCancel() {
                ToastUtil.showToast(getString(R.string.alivc_player_cancel_subtitle))
            }
        })
    }

    /**
     * Audio choices are applied to the player while the dialog stays open.
     */
    private fun onAudioClick(audioTrackInfoList: List<TrackInfo>) {
        showMoreDialog = AlivcShowMoreDialog(this)
        val trackInfoView = TrackInfoView(this)
        trackInfoView.setTrackInfoLists(audioTrackInfoList)
        trackInfoView.currentTrackInfo =
            findViewById<AliyunVodPlayerView>(R.id.videoPlay).currentTrack(TrackInfo.Type.TYPE_AUDIO)
        showMoreDialog?.setContentView(trackInfoView)
        showMoreDialog?.show()
        trackInfoView.setOnAudioChangedListener { selectTrackInfo ->
            findViewById<AliyunVodPlayerView>(
                R.id.videoPlay
            ).selectTrack(selectTrackInfo)
        }
    }

    /**
     * The auto_bitrate row switches to automatic bitrate and any other row selects that track; the
     * dialog stays open.
     */
    private fun onBitrateClick(bitrateTrackInfoList: List<TrackInfo>) {
        showMoreDialog = AlivcShowMoreDialog(this)
        val trackInfoView = TrackInfoView(this)
        trackInfoView.setTrackInfoLists(bitrateTrackInfoList)
        trackInfoView.currentTrackInfo =
            findViewById<AliyunVodPlayerView>(R.id.videoPlay).currentTrack(TrackInfo.Type.TYPE_VIDEO)
        showMoreDialog?.setContentView(trackInfoView)
        showMoreDialog?.show()
        trackInfoView.setOnBitrateChangedListener { info, id -> //点击码率id的监听
            if (id == R.id.auto_bitrate) {
                //点击了自动
                findViewById<AliyunVodPlayerView>(
                    R.id.videoPlay
                ).selectAutoBitrateTrack()
            } else {
                findViewById<AliyunVodPlayerView>(
                    R.id.videoPlay
                ).selectTrack(info)
            }
        }
    }

    /**
     * Unlike the other pickers, choosing a definition also closes the dialog.
     */
    private fun onDefinitionClick(definitionTrackInfoList: List<TrackInfo>) {
        showMoreDialog = AlivcShowMoreDialog(this)
        val trackInfoView = TrackInfoView(this)
        trackInfoView.setTrackInfoLists(definitionTrackInfoList)
        trackInfoView.currentTrackInfo =
            findViewById<AliyunVodPlayerView>(R.id.videoPlay).currentTrack(TrackInfo.Type.TYPE_VOD)
        showMoreDialog?.setContentView(trackInfoView)
        showMoreDialog?.show()
        trackInfoView.setOnDefinitionChangedListener { selectTrackInfo ->
            findViewById<AliyunVodPlayerView>(R.id.videoPlay).selectTrack(selectTrackInfo)
            showMoreDialog?.dismiss()
        }
    }

    private var showMoreView: ShowMoreView? = null
    /**
     * Copies speed, volume, scale mode and loop from the player into the options panel, then wires
     * each control back to the player. The !! calls assume the player view exists.
     */
    private fun showMore(activity: CourseXqActivity) {
        showMoreDialog = AlivcShowMoreDialog(activity)
        val more = AliyunShowMoreValue()
        more.speed = findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.currentSpeed!!
        more.volume = findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.currentVolume!!.toInt()
        more.scaleMode = findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.scaleMode!!
        more.isLoop = findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.isLoop!!
        showMoreView = ShowMoreView(activity, more)
        showMoreDialog?.setContentView(showMoreView)
        showMoreDialog?.show()

        // The download button starts the current chapter's download through the presenter, then
        // also runs the download action's checks and chapter picker.
        showMoreView?.setOnDownloadButtonClickListener {
            startDownLoad()
            download()
        }
        //投屏点击
        showMoreView?.setOnScreenCastButtonClickListener {
        }
        // Four radio ids map to four speeds; any other id changes nothing.
        showMoreView?.setOnSpeedCheckedChangedListener { group, checkedId ->

            when (checkedId) {
                R.id.rb_speed_normal -> findViewById<AliyunVodPlayerView>(R.id.videoPlay)!!.changeSpeed(
                    SpeedValue.One
                )
                R.id.rb_speed_onequartern -> findViewById<AliyunVodPlayerView>(
                    R.id.videoPlay
                )!!.changeSpeed(SpeedValue.OneQuartern)
                R.id.rb_speed_onehalf -> findViewById<AliyunVodPlayerView>(R.id.videoPlay)!!.changeSpeed(
                    SpeedValue.OneHalf
                )
                R.id.rb_speed_twice -> findViewById<AliyunVodPlayerView>(R.id.videoPlay)!!.changeSpeed(
                    SpeedValue.Twice
                )
            }
        }
        // Unknown ids fall back to aspect fit; picking a mode closes the dialog.
        showMoreView?.setOnScaleModeCheckedChangedListener { group, checkedId ->
            var scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FIT
            when (checkedId) {
                R.id.rb_scale_aspect_fit -> scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FIT
                R.id.rb_scale_aspect_fill -> scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FILL
                R.id.rb_scale_to_fill -> scaleMode = IPlayer.ScaleMode.SCALE_TO_FILL
            }
            findViewById<AliyunVodPlayerView>(R.id.videoPlay).scaleMode = scaleMode
            showMoreDialog?.dismiss()
        }
        showMoreView?.setOnLoopCheckedChangedListener { radioGroup, id ->
            val isLoop = id == R.id.rb_loop_open
            findViewById<AliyunVodPlayerView>(R.id.videoPlay)!!.setLoop(isLoop)
        }

        if (showMoreView != null) {
            showMoreView!!.setBrightness(findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.screenBrightness!!)
        }
        showMoreView?.setOnLightSeekChangeListener(object : ShowMoreView.OnLightSeekChangeListener {
            override fun onStart(seekBar: SeekBar) {}
            // Slider values run 0 to 100: the window receives progress / 100, so 40 becomes 0.4,
            // and the player keeps the raw value.
            override fun onProgress(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                setWindowBrightness(progress)
                findViewById<AliyunVodPlayerView>(R.id.videoPlay)!!.setScreenBrightness(progress)
            }

            override fun onStop(seekBar: SeekBar) {}
        })
        // The slider starts at current volume divided by the maximum, so 6 of 15 shows 0.4; each
        // change goes through CourseXqVoiceSeekListener.
        var curVolume = if (audioManager != null) audioManager!!.getStreamVolume(MUSIC) else 0
        showMoreView?.setVoiceVolume(curVolume.toFloat() / mMaxVolume)
        showMoreView?.setOnVoiceSeekChangeListener(CourseXqVoiceSeekListener(curVolume, this))
    }
    //启动下载
    private fun startDownLoad() {
        // Downloads the chapter at groupPos and childPos, so childPos must already point at a
        // chapter.
        val bean: CatalogBean.ChapterBean = listCatalog[groupPos].zhangjie_list!![childPos]
        mPresenter?.download(bean.videoId!!, bean.zhangjie_id)
    }


    /**
     * Takes a 0 to 100 value and stores it on the window as a 0.0 to 1.0 fraction.
     */
    private fun setWindowBrightness(brightness: Int) {
        val window = window
        val lp = window.attributes
        lp.screenBrightness = brightness / 100f
        window.attributes = lp
    }

    /**
     * In portrait, Back sends the end-of-video record and leaves the finish to submitRecord; in
     * landscape it only rotates the player back to portrait. Returning true keeps the default back
     * handling from running.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.e("onKeyDown " + keyCode)
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                submitRecord(2, true)
            } else {
                findViewById<AliyunVodPlayerView>(R.id.videoPlay).changedToPortrait(true)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    //监听音量改变
    override fun onVolumeChanged(volume: Int) {
        showMoreView?.setVoiceVolume(volume.toFloat() / mMaxVolume)
    }

    /**
     * Ignores taps that FastClickUtil reports as too quick, then opens the options panel on the
     * activity.
     */
    private class MyShowMoreClickListener(activity: CourseXqActivity) : ControlView.OnShowMoreClickListener {
        var weakReference: WeakReference<CourseXqActivity> = WeakReference(activity)

        override fun showMore() {
            if (weakReference.get() != null) {
                val activity = weakReference.get()
                // 点击太过频繁，不响应
                if (FastClickUtil.isFastClick()) {
                    return
                }
                activity!!.showMore(activity)
            }
        }
    }

    //视频播完的监听
    private class MyOnCompletionListener(mactivity: CourseXqActivity) : IPlayer.OnCompletionListener {
        private val weakReference = WeakReference(mactivity)
        /**
         * Playback completion moves on to the next chapter through videoPlayNext.
         */
        override fun onCompletion() {
            LogUtil.e("播放完成")
            if (weakReference.get() != null) {
                weakReference.get()!!.videoPlayNext()
            }
        }
    }

    /**
     * Forwards every player info event to onInfo while the activity is still alive.
     */
    private class MyOnInfoListener(mactivity: CourseXqActivity) : IPlayer.OnInfoListener {
        private val weakReference = WeakReference(mactivity)
        override fun onInfo(infoBean: InfoBean) {
            if (weakReference.get() != null) {
                weakReference.get()!!.onInfo(infoBean)
            }
        }
    }

    //设置播放过程中的监听回调
    fun onInfo(infoBean: InfoBean) {
        // Only CurrentPosition events are used. Reaching the trial limit pauses and hands over to
        // trySeeNext, but only while the loaded title equals videoTitle. Until isStart is set,
        // each update tries a type 1 record.
        if (infoBean.code == InfoCode.CurrentPosition) {
            mCurrentPosition = infoBean.extraValue
            if (try_time > 0 && mCurrentPosition >= try_time * 1000) { //试看
                if (findViewById<AliyunVodPlayerView>(R.id.videoPlay).authInfo.title == videoTitle) {
                    //判断是否当前的正在播放的视频为此目录的视频。
                    findViewById<AliyunVodPlayerView>(R.id.videoPlay).pause()
                    trySeeNext()
                }
            }
            if (!isStart) {
                submitRecord(1, false)
                findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.startOrientationWatchDog()
            }
        }
    }

    private class MyOnTrackInfoClickListener(activity: CourseXqActivity) : ControlView.OnTrackInfoClickListener {
        private val weakReference = WeakReference(activity)
        override fun onSubtitleClick(subtitleTrackInfoList: List<TrackInfo>) {
            if (weakReference.get() != null) {
                weakReference.get()!!.onSubtitleClick(subtitleTrackInfoList)
            }
        }

        override fun onAudioClick(audioTrackInfoList: List<TrackInfo>) {
            if (weakReference.get() != null) {
                weakReference.get()!!.onAudioClick(audioTrackInfoList)
            }
        }

        override fun onBitrateClick(bitrateTrackInfoList: List<TrackInfo>) {
            if (weakReference.get() != null) {
                weakReference.get()!!.onBitrateClick(bitrateTrackInfoList)
            }
        }

        override fun onDefinitionClick(definitionTrackInfoList: List<TrackInfo>) {
            if (weakReference.get() != null) {
                weakReference.get()!!.onDefinitionClick(definitionTrackInfoList)
            }
        }
    }

    /**
     * Sends the end-of-video record with finish requested, then also calls onBackPressed if the
     * activity is still reachable.
     */
    private class MyBackListener(activity: CourseXqActivity) : AliyunVodPlayerView.OnBackListener {
        private val weakReference = WeakReference(activity)
        override fun onBackClick() {
            if (weakReference.get() != null) {
                weakReference.get()!!.submitRecord(2, true)
            }
            weakReference.get()?.onBackPressed()
        }
    }

    /**
     * Gesture brightness goes to both the window and the player, in the same way as the options
     * slider.
     */
    private class MyOnScreenBrightnessListener(activity: CourseXqActivity) : AliyunVodPlayerView.OnScreenBrightnessListener {
        private val weakReference = WeakReference(activity)
        override fun onScreenBrightness(brightness: Int) {
            if (weakReference.get() != null) {
                weakReference.get()!!.setWindowBrightness(brightness)
                weakReference.get()!!.findViewById<AliyunVodPlayerView>(R.id.videoPlay)!!.setScreenBrightness(brightness)
            }
        }
    }

    //广播接收者
    inner class HomeKeyEventBroadCastReceiver : BroadcastReceiver() {
        /**
         * Extra key and reason values looked up in the system-dialog-close broadcasts.
         */
        val SYSTEM_REASON = "reason"
        val SYSTEM_HOME_KEY = "homekey" //home key
        val SYSTEM_RECENT_APPS = "recentapps" //long home key
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent!!.action
            if (action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                val reason = intent.getStringExtra(SYSTEM_REASON)
                if (reason != null) {
                    if (reason == SYSTEM_HOME_KEY) {
                        //短按Home键
                    } else if (reason == SYSTEM_RECENT_APPS) {
                        //长按Home键或者activity切换键
                    }
                }
            }
        }
    }
}
