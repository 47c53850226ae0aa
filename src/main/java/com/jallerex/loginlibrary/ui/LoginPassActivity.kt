/*
 * Runs the phone-and-password login screen. It pre-fills the phone and area code from the
 * launching intent and keeps mobileStr and passStr in step with the two fields as the user types.
 * It passes them to the presenter only when the agreement toggle is selected. loginSuccess saves
 * the user data and finishes with result 888. Child screens are opened with request code 666;
 * their results either update the area code or close this screen with 888.
 */
package com.jallerex.loginlibrary.ui

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.presenter.LoginPassPresenter
import com.jallerex.loginlibrary.tools.LoginToolUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.EditUtils
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import kotlinx.android.synthetic.main.activity_login_pass.*

@ClassPath(path = "login_pass")
class LoginPassActivity : BaseActivity<LoginPassActivity, LoginPassPresenter>() {
    // Both strings are what gets submitted; they change only through the field listeners, except
    // that mobileStr is first seeded from the intent's phone extra.
    private var mobileStr = ""
    private var passStr = ""
    override fun getLayout(): Int {
        return R.layout.activity_login_pass
    }

    override fun initPresenter(): LoginPassPresenter {
        return LoginPassPresenter()
    }

    override fun initView() {

        val phone = intent.getStringExtra("phone")
        val areaCode = intent.getStringExtra("areaCode")
        if (areaCode != null){
            tvAreaCode.text = areaCode
        }
        if (phone != null){
            this.mobileStr = phone
        }
        etMobile.setText(phone)

        tvAreaCode?.setOnClickListener {
            toActivityResult(LoginAreaCodeActivity::class.java, 666)
        }
        getheadLayout().leftImg?.setOnClickListener {
            // The back button hands the typed phone and area code back to the caller as a normal
            // result.
            setResult(
                RESULT_OK, intent
                    .putExtra("phone", etMobile.text.toString())
                    .putExtra("areaCode", tvAreaCode.text)
            )
            finish()
        }

        EditUtils.setEdit(etMobile) { cs, _ ->
            mobileStr = cs.toString()
            // The clear icon appears only from 7 characters on, so a 6-digit entry keeps it
            // invisible.
            if (mobileStr.length >= 7) {
                ivClean.visibility = View.VISIBLE
            } else {
                ivClean.visibility = View.INVISIBLE
            }
        }
        ivClean?.setOnClickListener {
            etMobile?.text = Editable.Factory.getInstance().newEditable("")
        }

        EditUtils.setEdit(etPass) { cs, _ ->
            passStr = cs.toString()
            if (passStr.length >= 6) {
                ivClean1?.visibility = View.VISIBLE
            } else {
                ivClean1?.visibility = View.INVISIBLE
            }
        }

        ivClean1?.setOnClickListener{
            etPass?.text = Editable.Factory.getInstance().newEditable("")
        }

        // isShow is captured by the click lambda below and starts false, so the password begins
        // masked and each tap flips it.
        var isShow = false
        ivShow?.setOnClickListener {
            isShow = !isShow
            ivShow?.isSelected = isShow
            etPass?.transformationMethod =
                    if (isShow) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
            // Swapping the transformation method moves the cursor, so it is put back at the end of
            // the current password.
            etPass?.setSelection(passStr.length)
        }

        tvLogin?.setOnClickListener{
            // A tap without the agreement selected shows the toast and selects the toggle itself,
            // so the next tap goes on to log in.
            if (!ivRule.isSelected){
                ToastUtil.showToast("请先勾选同意用户协议")
                ivRule?.isSelected = !ivRule.isSelected
                hideInput(it)
            }else{
                hideInput(it)
                mPresenter?.loginpass(mobileStr,passStr)
            }



        }

        tvWjmm?.setOnClickListener{
            toActivity(LoginWjmmActivity::class.java,null)
        }

        tvRegist?.setOnClickListener{
            toActivityResult(LoginRegistActivity::class.java, 666)
        }

        ivRule?.setOnClickListener {
            ivRule?.isSelected = !ivRule.isSelected
        }
        IntoUtils.intoRule(getContext(), tvRule)
    }

    private fun hideInput(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }



    fun loginSuccess(data: UserBean.DataBean) {
        LoginToolUtils.loginSuccessSave(data)
        // 888 is the success code this screen reports to its caller, both here and when a child
        // screen returns RESULT_OK.
        setResult(888)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The area-code screen answers 888 with a bare code, which gets a plus sign, e.g. "86"
        // becomes "+86"; data!! throws if that result carries no intent.
        if (requestCode == 666 && resultCode == 888) {
            val code = "${data!!.getStringExtra("code")}"
            tvAreaCode?.text = "+$code"
        }

        // RESULT_OK differs from 888, so this branch never overlaps the one above; any child that
        // returns RESULT_OK ends this screen as a successful login.
        if (resultCode == RESULT_OK){
            setResult(888)
            finish()
        }
    }
}
