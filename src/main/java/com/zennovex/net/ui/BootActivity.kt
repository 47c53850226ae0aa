/*
 * Launch screen that holds start-up behind the rule dialog, then asks the presenter for a poster.
 * After a two-second delay it moves on to AdvertisingActivity with the poster, or straight to
 * MainActivity. Either delay is stored in timer, which onDestroy cancels so a pending jump cannot
 * fire after the screen is gone.
 */
package com.zennovex.net.ui

import android.os.Bundle
import android.os.CountDownTimer
import com.aliyun.svideo.common.utils.NetUtils
import com.zennovex.net.R
import com.zennovex.net.app.MyApplication
import com.zennovex.net.presenter.AdvertisingPresenter
import com.umeng.analytics.MobclickAgent
import com.jallerex.loginlibrary.bean.IndexPosterBeanData
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.DialogViews

//启动页
class BootActivity : BaseActivity<BootActivity, AdvertisingPresenter>() {
    var timer: CountDownTimer? = null
    override fun initPresenter(): AdvertisingPresenter {
        isDefault = false
        return AdvertisingPresenter()
    }

    override fun initView() {
        super.initView()
        ToolUtils.fullScreen(this)
        // Any stored rule value other than "1", including none, shows the dialog first, and into()
        // then runs from the dialog's callback instead of directly.
        if ("1" != SpUtils.getInstance().getString(Constants.RULE, "")) {
            val rule = resources.getString(R.string.rule)
            DialogViews.showDialogRule(this, rule) { into() }
        } else into()
    }

    fun into() {
        MyApplication.init()
        mPresenter?.upAdvertising()
        isForce1 = true
        // The poster request has already been sent; when offline the screen does not wait for it
        // and opens MainActivity at once.
        if (!NetUtils.isNetworkConnected(this)) {
            toActivity(MainActivity::class.java, null)
            finish()
        }
    }

    fun upAdverTising(data: IndexPosterBeanData) {
        // A 2000 ms timer with an empty onTick acts as a plain delay; the bean goes under
        // "ggyBean", the key AdvertisingActivity reads.
        timer = object : CountDownTimer(2000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                val bundle = Bundle()
                bundle.putSerializable("ggyBean", data)
                toActivity(AdvertisingActivity::class.java, bundle)
                finish()
            }
        }.start()
    }

    fun upAdverTisingClose() {
        timer = object : CountDownTimer(2000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                //进入主页
                toActivity(MainActivity::class.java, null)
                finish()
            }
        }.start()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (timer != null) timer!!.cancel()
    }

    override fun getLayout(): Int {
        return R.layout.activity_boot
    }

}
