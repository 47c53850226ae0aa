/*
 * Runs the phone registration screen: it wires the input fields, an area-code picker, a password
 * visibility toggle, an agreement checkbox and three third-party login buttons, then passes the
 * collected values to LoginRegistPresenter. The presenter reports back through loginSuccess,
 * loginFail and time. The shared state is areacodeInfo, which the picker result sets and sendCode
 * and regist read; thridData, which the third-party callback sets and loginFail reads; and timer,
 * which time starts and onDestroy cancels.
 */
package com.jallerex.loginlibrary.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.bean.ThridBean
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.presenter.LoginRegistPresenter
import com.jallerex.loginlibrary.tools.LoginToolUtils
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.EditUtils
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.utils.OnItemClickListener

import kotlinx.android.synthetic.main.activity_login_regist.*

@ClassPath(path = "login_regist")
class LoginRegistActivity : BaseActivity<LoginRegistActivity, LoginRegistPresenter>() {

    override fun getLayout(): Int {
        return R.layout.activity_login_regist
    }

    override fun initPresenter(): LoginRegistPresenter {
        return LoginRegistPresenter()
    }

    // Starts at "86" and is replaced only by a picker result in onActivityResult. It is sent with
    // every sendCode and regist call.
    private var areacodeInfo: String = "86"
    // Mirrors etPass as the user types, so the show/hide handler can put the cursor back at the
    // end.
    private var pass: String = ""
    override fun initView() {
        getheadLayout().setTitle("注册账号")

        // The area code picker answers with result code 888
        tvAreaCode?.setOnClickListener {
            toActivityResult(LoginAreaCodeActivity::class.java, 666)
        }

        // The clear icon shows only from 7 characters on; a 6-digit entry keeps it hidden.
        EditUtils.setEdit(etMobile!!) { s: Any, _: Int ->
            if (s.toString().length >= 7) {
                ivClean?.visibility = View.VISIBLE
            } else {
                ivClean?.visibility = View.INVISIBLE
            }
        }

        tvCode?.setOnClickListener {
            // The area code and trimmed number go to the presenter unchecked; any validation
            // happens there.
            mPresenter?.sendCode(areacodeInfo, etMobile?.text.toString().trim())
        }

        EditUtils.setEdit(etPass!!) { s: Any, _: Int ->
            pass = s.toString()
            if (pass.length >= 6) {
                ivClean1?.visibility = View.VISIBLE
            } else {
                ivClean1?.visibility = View.INVISIBLE
            }
        }

        ivClean?.setOnClickListener { etMobile?.setText(Editable.Factory.getInstance().newEditable("")) }
        ivClean1?.setOnClickListener { etPass?.setText(Editable.Factory.getInstance().newEditable("")) }

        // The flag lives in this closure, so the password always starts hidden and the toggle
        // flips between the two transformation methods.
        var isShow = false
        ivShow?.setOnClickListener {
            isShow = !isShow
            ivShow?.isSelected = isShow
            etPass?.transformationMethod = if (isShow) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
            // Swapping the transformation method moves the cursor, so it is restored to the end of
            // the text.
            etPass?.setSelection(pass.length)
        }

        ivRule?.setOnClickListener { ivRule?.isSelected = !ivRule!!.isSelected }

        IntoUtils.intoRule(getContext(), tvRule!!)

        tvRegist?.setOnClickListener {
            // On a first tap with the box unticked, this shows the hint, ticks the box and stops.
            // A second tap then registers.
            if (!ivRule!!.isSelected) {
                ToastUtil.showToast("请先勾选同意用户协议")
                // Toggles the agreement box after the hint
                ivRule?.isSelected = !ivRule!!.isSelected
                return@setOnClickListener
            }
            mPresenter?.regist(areacodeInfo, etMobile?.text.toString().trim(), etCode?.text.toString().trim(), etPass?.text.toString().trim())
        }

        ivWechat?.setOnClickListener {
            val wechat = ShareSDK.getPlatform(Wechat.NAME)
            // The codes "1", "2" and "3" identify the platform to loginThrid.
            login_thrid("1", wechat)
        }

        ivQQ?.setOnClickListener {
            val qq = ShareSDK.getPlatform(QQ.NAME)
            login_thrid("2", qq)
        }

        ivSina?.setOnClickListener {
            val sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME)
            login_thrid("3", sinaWeibo)
        }
    }

    private fun login_thrid(type: String, plat: Platform) {
        // Unlike registration, this does not tick the box for the user.
        if (!ivRule!!.isSelected) {
            ToastUtil.showToast("请先勾选同意用户协议")
            return
        }
        MobUtils.login(plat, object : OnItemClickListener {
            override fun onItemClick(thrid: Any, position: Int) {
                // Stored before the UI post so loginFail can later forward it.
                thridData = thrid as ThridBean
                // The presenter call is posted to the UI thread.
                runOnUiThread {
                    thridData?.apply {
                        mPresenter?.loginThrid(type, unionid.toString(), openid.toString())
                    }
                }
            }
        })
    }

    private var thridData: ThridBean? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a picker reply counts; results for request 888 from loginFail are ignored here.
        if (requestCode == 666 && resultCode == 888) {
            areacodeInfo = data!!.getStringExtra("code").toString()
            tvAreaCode?.text = "+$areacodeInfo"
        }
    }

    fun loginSuccess(data: UserBean.DataBean) {
        LoginToolUtils.loginSuccessSave(data)
        setResult(Activity.RESULT_OK)
        finish()
    }

    fun loginFail(type: String) {
        // Does nothing unless a third-party login has stored thridData. Otherwise it opens the
        // binding screen with the platform type and that data.
        thridData?.apply {
            var b = Bundle()
            b.putString("type", type)
            b.putSerializable("thridData", thridData)
            toActivityResult(LoginBdActivity::class.java, 888, b)
        }
    }

    private var timer: CountDownTimer? = null
    fun time() {
        // The reference is kept so onDestroy can stop the countdown that updates tvCode.
        timer = ToolUtils.setTimer(tvCode!!)
    }


    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

}
