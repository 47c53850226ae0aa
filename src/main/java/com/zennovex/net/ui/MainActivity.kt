/*
 * Hosts the app's four main tabs (home, type, study, my) as fragments in a view pager that cannot
 * be swiped, so tabs change only through the four bottom buttons. select keeps the pager page and
 * the icon/label selection state in step, using currentTabIndex as the single record of which tab
 * is shown. Login, logout, study and soldOut messages arrive over EventBus, and the activity calls
 * straight into the held fragment instances. The EventBus registration made in initView is
 * released in onDestroy, and pressing back twice within two seconds exits.
 */
package com.zennovex.net.ui

import android.content.Intent
import android.content.res.Configuration
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.zennovex.net.R
import com.zennovex.net.aliyun.push.PushUtils
import com.zennovex.net.presenter.MainPresenter
import com.zennovex.net.tools.AppUtils
import com.jallerex.loginlibrary.bean.IndexPosterBeanData
import com.jallerex.loginlibrary.bean.UpdateBean
import com.jallerex.loginlibrary.tools.LoginToolUtils
import com.jallerex.loginlibrary.tools.UpdateUtils
import com.jallerex.yunlibrary.adapter.ViewpagerAdapter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.utils.Constants

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ClassPath(path = "main")
class MainActivity : BaseActivity<MainActivity, MainPresenter>() {

    private lateinit var adapter: ViewpagerAdapter
    /**
     * Order here sets the page index: 0 home, 1 type, 2 study, 3 my, matching the positions in
     * Imgs and Tvs.
     */
    private val fragments = ArrayList<Fragment>()
    private var currentTabIndex = 0
    private var index = 0
    private lateinit var Tvs: Array<TextView>
    private lateinit var Imgs: Array<ImageView>

    /**
     * The fragments are kept as fields so that onEvent, homeTop and onConfigurationChanged can
     * call the same instances the pager shows.
     */
    private val home = HomeFragment()
    private val type = TypeFragment()
    private val study = StudyFragment()
    private val my = MyFragment()

    override fun initPresenter(): MainPresenter {
        isDefault = false
        return MainPresenter()
    }
    override fun getLayout() = R.layout.activity_main

    override fun initData() {
        super.initData()
        mPresenter?.update()
    }

    override fun initView() {
        super.initView()
        // When launched with type "advert", the "data" extra is cast to IndexPosterBeanData; the
        // cast throws if that extra is absent or of another type.
        if (intent.getStringExtra("type") == "advert") {
            AppUtils.intoIndexPoster(this,
                intent.getSerializableExtra("data") as IndexPosterBeanData
            )
        }
        EventBus.getDefault().register(this)
        ToolUtils.fullScreen(this)
        Imgs = arrayOf(ivOne, ivTwo, ivThree, ivFour)
        Tvs = arrayOf(tvOne, tvTwo, tvThree, tvFour)
        fragments.add(home)
        fragments.add(type)
        fragments.add(study)
        fragments.add(my)
        adapter = ViewpagerAdapter(supportFragmentManager, fragments)
        viewpager?.setNoScroll(true)
        // With four pages, a limit of 4 keeps every fragment alive when switching tabs instead of
        // recreating it.
        viewpager?.offscreenPageLimit = 4
        viewpager?.adapter = adapter
        // Marks tab 0 as selected up front; select depends on this because it clears whatever tab
        // currentTabIndex names.
        Imgs[currentTabIndex].isSelected = true
        Tvs[currentTabIndex].isSelected = true
        ToolUtils.setStatusColor(this, true)
        llOne?.setOnClickListener {
            select(0)
        }
        llTwo?.setOnClickListener {
            select(1)
        }
        llThree?.setOnClickListener {
            // Tabs 2 and 3 switch only when LoginToolUtils.intoLogin() returns true.
            if (LoginToolUtils.intoLogin()) {
                select(2)
            }
        }
        llFour?.setOnClickListener {
            if (LoginToolUtils.intoLogin()) {
                select(3)
            }
        }
        PushUtils.getPushStatus {
        }
        AppUtils.getInfo {
            this.finish()
        }
    }

    /**
     * Does nothing when the requested tab is already current. Example: current 0, select(2) clears
     * Imgs[0]/Tvs[0], jumps the pager to page 2 without animation, marks Imgs[2]/Tvs[2] and sets
     * currentTabIndex to 2.
     */
    fun select(index: Int) {
        if (currentTabIndex != index) {
            this.index = index
            Imgs[currentTabIndex].isSelected = false
            Tvs[currentTabIndex].isSelected = false
            viewpager?.setCurrentItem(this.index, false)
            Imgs[index].isSelected = true
            Tvs[index].isSelected = true
            currentTabIndex = index
        }
    }

    /**
     * Runs on the main thread because every branch touches views or starts an activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.message == "logout") {
            // Logout falls back to tab 0, since tabs 2 and 3 are gated behind login.
            select(0)
            PushUtils.removeAlias()
            home.getNum()
        } else if (messageEvent.message == "login") {
            PushUtils.addAlias()
            home.getNum()
            my.setInfo()
        } else if (messageEvent.message == "study") {
            select(2)
        } else if (messageEvent.message == "soldOut"){
            startActivity(Intent(this, SoldOutVideoActivity::class.java))
        }
    }

    /**
     * Time of the last back press; starting at 0 makes the first press always show the prompt.
     */
    var exitTime: Long = 0

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10000 ms gives 10000 - 0 >= 2000, so the toast shows and
            // exitTime becomes 10000; a press at 11500 ms gives 1500 < 2000 and finishes.
            // Returning true consumes the back key either way.
            if (System.currentTimeMillis() - exitTime >= 2000) {
                ToastUtil.showToast("再按一次返回键退出")
                exitTime = System.currentTimeMillis()
            } else
                finish()
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onStart() {
        super.onStart()
        isForce1 = false
        val string = SpUtils.getInstance().getString(Constants.ISLOGIN, "")
        if (string == "1") {
        }
    }

    fun updateSuccess(data: UpdateBean.DataBean) {
        UpdateUtils.update(this, data)
    }

    fun homeTop(isWhite: Boolean) {
        home.isWhite = isWhite
        home.setTopColor()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        home.onConfigChanged()
        // The status bar color flag is true only while home is white and home's currentIndex is 0.
        ToolUtils.setStatusColor(this, home.isWhite && home.currentIndex == 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
