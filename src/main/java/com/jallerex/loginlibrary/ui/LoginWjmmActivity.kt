/*
 * Collects an area code, mobile number, SMS code and new password and hands them to
 * LoginWjmmPresenter, which sends the code through sendCode and submits the rest through
 * loginwjmm. The area code comes back from LoginAreaCodeActivity through onActivityResult. Text
 * watchers keep the clear buttons and the cached password in step with the fields. time() stores
 * the countdown made for the code button so onDestroy can cancel it.
 */
package com.jallerex.loginlibrary.ui

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.TextView

import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.presenter.LoginWjmmPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.EditUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import kotlinx.android.synthetic.main.activity_login_wjmm.*

@ClassPath(path = "login_wjmm")
class LoginWjmmActivity : BaseActivity<LoginWjmmActivity, LoginWjmmPresenter>() {
    override fun getLayout(): Int {
        return R.layout.activity_login_wjmm
    }

    // Set only by time() and cancelled in onDestroy, so the countdown stops with the screen.
    private var timer: CountDownTimer? = null
    override fun initPresenter(): LoginWjmmPresenter? {
        return LoginWjmmPresenter()
    }

    // Sent with both requests until a code picked in LoginAreaCodeActivity replaces it.
    private var areacodeInfo = "86"
    // Mirror of the password field, kept by its text watcher and used to place the cursor after
    // toggling visibility.
    private var pass = ""
    override fun initView() {
        getheadLayout().setTitle("找回密码")
        findViewById<TextView>(R.id.tvAreaCode)?.setOnClickListener {
            toActivityResult(LoginAreaCodeActivity::class.java, 666)
        }
        // The clear icon appears from the seventh character on, so six digits leave it hidden;
        // INVISIBLE rather than GONE keeps its layout space.
        EditUtils.setEdit(etMobile) { s, _ ->
            if (s.toString().length >= 7) {
                ivClean?.visibility = View.VISIBLE
            } else {
                ivClean?.visibility = View.INVISIBLE
            }
        }
        tvCode?.setOnClickListener {
            mPresenter?.sendCode(areacodeInfo, etMobile?.text.toString().trim())
        }
        EditUtils.setEdit(etPass) { s, _ ->
            pass = s.toString()
            // Same rule for the password field, with a threshold of six characters.
            if (pass.length >= 6) {
                ivClean1?.visibility = View.VISIBLE
            } else {
                ivClean1?.visibility = View.INVISIBLE
            }
        }
        ivClean?.setOnClickListener { etMobile?.text = Editable.Factory.getInstance().newEditable("") }
        ivClean1?.setOnClickListener { etPass?.text = Editable.Factory.getInstance().newEditable("") }
        // Local state captured by the click listener, so it persists across clicks; it starts
        // false to match the masked default.
        var isShow = false
        ivShow?.setOnClickListener {
            isShow = if (isShow) {
                etPass?.transformationMethod = PasswordTransformationMethod.getInstance()
                ivShow?.isSelected = false
                false
            } else {
                etPass?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                ivShow?.isSelected = true
                true
            }
            // Swapping the transformation method can move the cursor, so it is put back at the end
            // of the current text.
            etPass?.setSelection(pass.length)
        }
        // Values are trimmed here, so a password with spaces at its ends is sent without them.
        tvSubmit?.setOnClickListener {
            mPresenter?.loginwjmm(
                areacodeInfo,
                etMobile?.text.toString().trim(),
                etCode?.text.toString().trim(),
                etPass?.text.toString().trim()
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the picker launched with request code 666 and returning 888 is used; for example, a
        // "code" extra of "852" sets areacodeInfo to "852" and the label to "+852".
        if (requestCode == 666 && resultCode == 888) {
            areacodeInfo = data!!.getStringExtra("code").toString()
            tvAreaCode?.text = "+$areacodeInfo"
        }
    }

    // Starts ToolUtils' countdown on the code button and keeps the returned timer so onDestroy can
    // cancel it.
    fun time() {
        timer = ToolUtils.setTimer(tvCode)
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }
}
