/*
 * Shows a full-screen poster passed in by the launch screen and counts down on the skip button,
 * then opens MainActivity. initView reads the poster bean from the intent and hands it to
 * upAdverTising. That method loads the image with Glide, wires the detail row and starts the
 * countdown. Skipping, the timer finishing and back all lead to MainActivity. The detail tap also
 * leads there and is the only path that passes the poster along, under "data" with type "advert".
 * The timer is kept in countDownTimer so onDestroy can stop it.
 */
package com.zennovex.net.ui

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.zennovex.net.R
import com.jallerex.loginlibrary.bean.IndexPosterBeanData
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter

class AdvertisingActivity : BaseActivity<AdvertisingActivity, BasePresenter<AdvertisingActivity>>() {
    /**
     * Total countdown length; with the 1000 ms tick below, the skip label starts at 3 (see
     * onTick).
     */
    private val millisinfuture: Long = 3900 //有多少毫秒
    private val countdowninterva: Long = 1000 // 毫秒包括倒计时的间隔
    private var countDownTimer: CountDownTimer? = null
    override fun initPresenter(): BasePresenter<AdvertisingActivity> {
        isDefault = false
        return BasePresenter()
    }

    override fun initView() {
        super.initView()
        val window = window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)  //FLAG_TRANSLUCENT_STATUS must be cleared
        // With the translucent flag cleared, these flags lay the content out behind the status bar
        // with dark status icons; the transparent color set below only takes effect because
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added first.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // Expects the poster under "ggyBean", as BootActivity puts it; the non-null cast fails if
        // that extra is absent.
        val bean = intent.extras?.getSerializable("ggyBean") as IndexPosterBeanData
        upAdverTising(bean)
        findViewById<TextView>(R.id.tvSkip).setOnClickListener {
            toActivity(MainActivity::class.java, null)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    fun upAdverTising(data: IndexPosterBeanData) {
        Glide.with(this).asBitmap().load(data.banner_img!!).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                findViewById<ImageView>(R.id.advertising_img).setImageBitmap(resource)
                // Posters of type "5" show only the image, and the detail row keeps the visibility
                // the layout gave it, though its click listener is still set below.
                if (data.types == "5") return
                findViewById<LinearLayout>(R.id.advertising_detail_ll).visibility = View.VISIBLE
            }
        })
        // Like skipping, the click leaves this screen; finish() triggers onDestroy, which cancels
        // the timer so MainActivity is not opened twice.
        findViewById<LinearLayout>(R.id.advertising_detail_ll).setOnClickListener(View.OnClickListener {
            val bundle = Bundle()
            bundle.putString("type", "advert")
            bundle.putSerializable("data", data)
            toActivity(MainActivity::class.java, bundle)
            finish()
        })
        countDownTimer = object : CountDownTimer(millisinfuture, countdowninterva) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Shows whole seconds minus one: a tick at 3900 ms left gives round(3.9) - 1 = 3,
                // and one at 1900 ms gives 1.
                findViewById<TextView>(R.id.tvSkip).text = (Math.round(millisUntilFinished.toDouble() / 1000) - 1).toString() + "跳过"
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.tvSkip).text = "跳过"
                toActivity(MainActivity::class.java, null)
                finish()
            }
        }
        countDownTimer!!.start()
    }

    override fun onBackPressed() {
        // Back runs the base handling and then still opens MainActivity, so leaving the poster
        // lands on the main screen.
        super.onBackPressed()
        toActivity(MainActivity::class.java, null)
    }

    override fun getLayout(): Int {
        return R.layout.activity_advertising
    }

}
