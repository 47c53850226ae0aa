/*
 * Lets a user change the password for the phone number stored in SpUtils. initView loads the area
 * code and mobile, shows the number through StringUtils.showPhone, and sends a code through the
 * presenter. It also tracks the password field and, on submit, passes the code and password to
 * XgmmPresenter.loginwjmm. time() starts the resend countdown on the "get" view, and the timer it
 * keeps is cancelled in onDestroy.
 */
package com.jallerex.loginlibrary.ui

import android.os.CountDownTimer
import android.text.Editable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.presenter.XgmmPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.EditUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.utils.Constants

/**
 * 描述：修改密码
 */
@ClassPath(path = "xgmm")
class XgmmActivity : BaseActivity<XgmmActivity, XgmmPresenter>() {
    private var timer: CountDownTimer? = null
    /**
     * The "86" default is replaced in initView by the stored value, which is "" when nothing is
     * stored.
     */
    private var areacodeInfo="86"
    private var passStr=""
    private var mobileInfo=""
    override fun getLayout(): Int {
        return R.layout.activity_xgmm
    }

    override fun initPresenter(): XgmmPresenter {
        return XgmmPresenter()
    }
    override fun initView(){
        // The !! throws if SpUtils returns null here.
        areacodeInfo=SpUtils.getInstance().getString(Constants.AREACODE, "")!!
        mobileInfo=SpUtils.getInstance().getString(Constants.MOBILE, "")!!
        findViewById<TextView>(R.id.mobile).text="+"+areacodeInfo+"  "+ StringUtils.showPhone(mobileInfo)

        findViewById<TextView>(R.id.get).setOnClickListener { mPresenter?.sendCode(areacodeInfo,mobileInfo) }

        EditUtils.setEdit(findViewById<EditText>(R.id.etPass), { content: Any, _: Int ->
            passStr=""+content
            // The clear icon shows only from six characters up, so five characters keep it
            // INVISIBLE.
            if (passStr.length>=6){
                findViewById<ImageView>(R.id.ivClean1).visibility = View.VISIBLE
            }else{
                findViewById<ImageView>(R.id.ivClean1).visibility = View.INVISIBLE
            }
        })
        //清除密码框
        findViewById<ImageView>(R.id.ivClean1).setOnClickListener { findViewById<EditText>(R.id.etPass).text = Editable.Factory.getInstance().newEditable("") }
        // Local flag captured by the toggle lambda; false means the password is masked.
        var isShow=false
        //显示隐藏密码
        findViewById<ImageView>(R.id.ivShow)?.setOnClickListener {
            isShow = !isShow
            findViewById<ImageView>(R.id.ivShow)?.isSelected = isShow
            findViewById<EditText>(R.id.etPass)?.transformationMethod = if (isShow)
                HideReturnsTransformationMethod.getInstance()        //显示
            else
                PasswordTransformationMethod.getInstance()       //隐藏
            // Moves the cursor back to the end after the transformation change, using the length
            // from the last text callback.
            findViewById<EditText>(R.id.etPass)?.setSelection(passStr.length)
        }
        // Reads the fields directly and trims them, so passStr is not what gets submitted.
        findViewById<TextView>(R.id.submit).setOnClickListener { mPresenter?.loginwjmm(areacodeInfo,mobileInfo,findViewById<EditText>(R.id.yzm).text.toString().trim(),findViewById<EditText>(R.id.etPass).text.toString().trim()) }

    }
    fun time() {
        timer =ToolUtils.setTimer(findViewById<TextView>(R.id.get))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it no longer updates the button after the screen is destroyed.
        timer?.cancel()
    }
}
