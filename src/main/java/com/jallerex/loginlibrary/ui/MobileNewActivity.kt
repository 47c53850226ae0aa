/*
 * Collects a new mobile number with its area code and SMS code and passes them to
 * MobileNewPresenter: sendCode for the code button and newMoblie for the confirm button. The area
 * code is picked in LoginAreaCodeActivity and returned through onActivityResult. time() keeps the
 * countdown that onDestroy cancels.
 */
package com.jallerex.loginlibrary.ui

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.view.View
import android.widget.TextView

import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.presenter.MobileNewPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.EditUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import kotlinx.android.synthetic.main.activity_mobile_new.*

@ClassPath(path = "mobile_new")
class MobileNewActivity : BaseActivity<MobileNewActivity, MobileNewPresenter>() {
    override fun getLayout(): Int {
        return R.layout.activity_mobile_new
    }

    private var timer: CountDownTimer? = null
    override fun initPresenter(): MobileNewPresenter? {
        return MobileNewPresenter()
    }

    // Sent with both requests until a picked code replaces it.
    private var areacodeInfo = "86"
    override fun initView() {
        super.initView()
        getheadLayout().setTitle("修改手机号")
        findViewById<TextView>(R.id.tvAreaCode)?.setOnClickListener {
            toActivityResult(LoginAreaCodeActivity::class.java, 666)
        }
        // The clear icon shows from the seventh character on; INVISIBLE keeps its space in the
        // layout.
        EditUtils.setEdit(etMobile) { s, _ ->
            if (s.toString().length >= 7) {
                ivClean?.visibility = View.VISIBLE
            } else {
                ivClean?.visibility = View.INVISIBLE
            }
        }
        tvCode?.setOnClickListener { mPresenter?.sendCode(areacodeInfo, etMobile?.text.toString().trim()) }
        ivClean?.setOnClickListener { etMobile?.text = Editable.Factory.getInstance().newEditable("") }
        // Fields are trimmed first, and an empty field is sent as an empty string.
        tvSure?.setOnClickListener {
            mPresenter?.newMoblie(
                areacodeInfo,
                etMobile?.text.toString().trim(),
                etCode?.text.toString().trim()
            )
        }
    }

    // Keeps the countdown ToolUtils starts on tvCode so onDestroy can stop it.
    fun time() {
        timer = ToolUtils.setTimer(tvCode)
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A "code" extra of "852" with result 888 sets areacodeInfo to "852" and shows "+852" on
        // the label.
        if (requestCode == 666 && resultCode == 888) {
            areacodeInfo = data!!.getStringExtra("code").toString()
            tvAreaCode?.text = "+$areacodeInfo"
        }
    }
}
