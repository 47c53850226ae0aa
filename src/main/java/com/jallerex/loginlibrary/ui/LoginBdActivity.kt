/*
 * Binds a third-party account, passed in as a ThridBean, to a mobile number checked by SMS code.
 * The type string and ThridBean come from the intent. The user can pick a calling code through
 * LoginAreaCodeActivity. Send-code and bind taps go to LoginBdPresenter. time() starts a countdown
 * on the send-code button, and loginSuccess() saves the user and returns result 888; neither is
 * called inside this class.
 */
package com.jallerex.loginlibrary.ui

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.bean.ThridBean
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.presenter.LoginBdPresenter
import com.jallerex.loginlibrary.tools.LoginToolUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.EditUtils
import com.jallerex.yunlibrary.tools.ToolUtils

@ClassPath(path = "login_bd")
class LoginBdActivity : BaseActivity<LoginBdActivity, LoginBdPresenter>() {
    /**
     * This is the calling code without a plus sign. It stays 86 until a pick comes back in
     * onActivityResult.
     */
    private var areacodeInfo = "86"

    override fun getLayout(): Int {
        return R.layout.activity_login_bd
    }

    override fun initPresenter(): LoginBdPresenter {
        return LoginBdPresenter()
    }

    override fun initView() {
        // toString() turns a missing extra into the text "null". type is later parsed with toInt()
        // for sendCode, so it must hold a number.
        val type = intent.getStringExtra("type").toString()
        // The cast throws if the thridData extra is absent or is not a ThridBean.
        val thridData = intent.getSerializableExtra("thridData") as ThridBean
        findViewById<TextView>(R.id.tvAccount)?.text = "当前账号：${thridData.nickname}"

        //选择区号
        findViewById<TextView>(R.id.tvAreaCode)?.setOnClickListener {
            // Request code 666 pairs with the check in onActivityResult.
            toActivityResult(
                LoginAreaCodeActivity::class.java,
                666
            )
        }
        //文本监听
        EditUtils.setEdit(findViewById(R.id.etMobile)!!) { editable, _ ->
            if (editable.toString().length < 7) {
                findViewById<ImageView>(R.id.ivClean)?.visibility = View.INVISIBLE
            } else {
                findViewById<ImageView>(R.id.ivClean)?.visibility = View.VISIBLE
            }
        }
        //点击清除
        findViewById<ImageView>(R.id.ivClean)?.setOnClickListener {
            findViewById<EditText>(R.id.etMobile)
                ?.setText(Editable.Factory.getInstance().newEditable(""))
        }
        //发送验证码
        findViewById<TextView>(R.id.tvCode)?.setOnClickListener {
            mPresenter?.sendCode(
                areacodeInfo,
                findViewById<EditText>(R.id.etMobile)?.text.toString().trim(), type.toInt()
            )
        }
        //绑定手机号
        findViewById<TextView>(R.id.tvSubmit)?.setOnClickListener {
            // The third-party fields pass through toString(), so null fields reach the presenter
            // as the text "null".
            mPresenter?.bdMoblie(
                type,
                thridData.unionid.toString(),
                thridData.openid.toString(),
                thridData.nickname.toString(),
                thridData.headPic.toString(),
                findViewById<EditText>(R.id.etMobile)?.text.toString().trim(),
                findViewById<EditText>(R.id.etCode)?.text.toString().trim()
            )
        }
    }
    /***区号回传*/
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int, data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match: 666 is this screen's request, and 888 is what
        // LoginAreaCodeActivity sets on a pick. Leaving that screen without a pick keeps the
        // previous code.
        if (requestCode == 666 && resultCode == 888) {
            areacodeInfo = data!!.getStringExtra("code").toString()
            findViewById<TextView>(R.id.tvAreaCode)?.text = "+${areacodeInfo}"
        }
    }

    private var timer: CountDownTimer? = null
    fun time() {
        val tvCode = findViewById<TextView>(R.id.tvCode)
        // The timer is kept so that onDestroy can cancel it and no countdown keeps running after
        // the screen is gone.
        timer = ToolUtils.setTimer(tvCode!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (timer != null) {
            timer!!.cancel()
        }
    }

    fun loginSuccess(data: UserBean.DataBean) {
        LoginToolUtils.loginSuccessSave(data)
        // Result 888 with no data tells the caller that the bind succeeded.
        setResult(888)
        finish()
    }
}
