/*
 * Runs a phone-number sign-in screen that offers verification-code login, a switch to password
 * login, and WeChat, QQ or Weibo login through ShareSDK. Taps hand the area code and trimmed
 * inputs to LoginMobilePresenter, which calls back into loginSuccess, loginFail or time.
 * areacodeInfo, thridData and timer carry state between these callbacks. Results from the
 * area-code, password and binding screens all come back through onActivityResult, keyed by request
 * codes 666 and 888.
 */
package com.jallerex.loginlibrary.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.bean.ThridBean
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.presenter.LoginMobilePresenter
import com.jallerex.loginlibrary.tools.LoginToolUtils
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.EditUtils
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.utils.OnItemClickListener

import kotlinx.android.synthetic.main.activity_login_mobile.*

@ClassPath(path = "login_mobile")
class LoginMobileActivity:BaseActivity<LoginMobileActivity,LoginMobilePresenter>(){
    // Set only by the third-party login callback and never cleared. Once it is non-null, loginFail
    // opens the binding screen for any later failure.
    private var thridData:ThridBean? = null
    private var timer: CountDownTimer? = null
    // Holds the dialing prefix without "+". sendCode and loginYzm use it, and a pick on the
    // area-code screen replaces it.
    private var areacodeInfo = "86"
    override fun getLayout(): Int {
        return R.layout.activity_login_mobile
    }

    override fun initPresenter(): LoginMobilePresenter {
        return LoginMobilePresenter()
    }

    override fun initView() {
        getheadLayout().setLeftImg(ContextCompat.getDrawable(this,R.drawable.yun_cancel1))
        tvAreaCode?.setOnClickListener {
            toActivityResult(LoginAreaCodeActivity::class.java,666)
        }
        // Shows the clear icon once the input reaches seven characters: "1381234" shows it and
        // "138123" hides it.
        EditUtils.setEdit(etMobile!!){ phone, _ ->
            if (phone.toString().length>=7){
                ivClean?.visibility = View.VISIBLE
            }else{
                ivClean?.visibility = View.INVISIBLE
            }
        }
        ivClean?.setOnClickListener {
            etMobile?.text = Editable.Factory.getInstance().newEditable("")
        }
        //发送验证码
        tvCode?.setOnClickListener {
            // Unlike login, requesting a code does not check the agreement box.
            mPresenter?.sendCode(areacodeInfo,"${etMobile?.text}".trim())
        }
        //验证码登录
        tvLogin?.setOnClickListener {
            if (ivRule!!.isSelected){
                hideInput(it)
                // Phone and code are trimmed before login, as the phone is for sendCode.
                mPresenter?.loginYzm(areacodeInfo,"${etMobile?.text}".trim(),"${etCode?.text}".trim())
            }else{
                ToastUtil.showToast("请先勾选同意用户协议")
                // The box is unselected at this point, so the toggle always selects it, and the
                // next tap on tvLogin goes on to log in.
                ivRule?.isSelected = !ivRule!!.isSelected
                hideInput(it)
            }
        }
        tvPassLogin?.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("phone","${etMobile?.text}")
            bundle.putString("areaCode","${tvAreaCode.text}")
            // Passes the phone untrimmed, and the area code as the label text, which carries a "+"
            // once a code has been picked.
            toActivityResult(LoginPassActivity::class.java,888,bundle)
        }
        ivRule?.setOnClickListener {
            ivRule?.isSelected = !ivRule!!.isSelected
        }
        IntoUtils.intoRule(getContext(),tvRule!!)
        ivWechat?.setOnClickListener {
            val plat = ShareSDK.getPlatform(Wechat.NAME)
            login_thrid("1",plat!!)
        }
        ivQQ?.setOnClickListener {
            val plat = ShareSDK.getPlatform(QQ.NAME)
            login_thrid("2",plat!!)
        }
        ivSina?.setOnClickListener {
            val plat = ShareSDK.getPlatform(SinaWeibo.NAME)
            login_thrid("3",plat!!)
        }
    }

    private fun hideInput(view: View) {
        val systemService = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        systemService.hideSoftInputFromWindow(view.windowToken,InputMethodManager.HIDE_NOT_ALWAYS)
    }

    //第三方登陆
    private fun login_thrid(type:String, plat: Platform){
        if (!ivRule!!.isSelected){
            ToastUtil.showToast("请先勾选同意用户协议")
            return
        }
        // The callback result is cast to ThridBean and stored before the presenter call is posted
        // to the UI thread. The string templates turn a null unionid or openid into the text
        // "null".
        MobUtils.login(plat,object :OnItemClickListener{
            override fun onItemClick(thrid: Any, position: Int) {
                thridData = thrid as ThridBean
                runOnUiThread {
                    if (null != thridData){
                        mPresenter?.loginThrid(type,"${thridData!!.unionid}","${thridData!!.openid}")
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The area-code screen must answer with result code 888 and a "code" extra. Any other
        // result for request 666 is ignored.
        if (requestCode == 666 && resultCode ==888){
            areacodeInfo = "${data!!.getStringExtra("code")}"
            tvAreaCode?.text = "+"+areacodeInfo
        }else if (requestCode == 888){
            when(resultCode){
                Activity.RESULT_OK ->{
                    val phone = data?.getStringExtra("phone")
                    val areaCode = data?.getStringExtra("areaCode")
                    etMobile.setText(phone)
                    tvAreaCode.text = areaCode
                }
                888 ->{
                    this.setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    // Saves the user data before returning RESULT_OK to the caller and closing.
    fun loginSuccess(data:UserBean.DataBean){
        LoginToolUtils.loginSuccessSave(data)
        setResult(Activity.RESULT_OK)
        finish()
    }
    // Does nothing without third-party data. With it, the type and bean go to LoginBdActivity
    // under request 888, so that screen's 888 result closes this one too.
    fun loginFail(type:String){
        if (null != thridData){
            val bundle = Bundle()
            bundle.putString("type",type)
            bundle.putSerializable("thridData",thridData)
            toActivityResult(LoginBdActivity::class.java,888,bundle)
        }
    }

    /**
     * 设置计时按钮
     */
    fun time() {
        // The timer is kept so onDestroy can cancel it.
        timer = ToolUtils.setTimer(tvCode!!)
    }
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }
}
