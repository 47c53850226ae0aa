/*
 * Shows an about page whose contact fields arrive through showSuccess after initData asks the
 * presenter for them. showSuccess fills the text views, keeps the public WeChat name and QR code
 * for the account dialog, and only then makes llLayout visible.
 */
package com.jallerex.loginlibrary.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.bean.AboutBean
import com.jallerex.loginlibrary.presenter.MyGywmPresenter
import com.jallerex.loginlibrary.tools.LoginDialogViews
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath

@ClassPath(path = "my_gywm")
class MyGywmActivity : BaseActivity<MyGywmActivity, MyGywmPresenter>() {

    private var about = AboutBean.DataBean()
    /**
     * Empty until showSuccess runs, so tapping the account row before then passes empty values to
     * the dialog.
     */
    private var publicWechat = ""
    private var publicWechatQrcode = ""

    override fun getLayout(): Int {
        return R.layout.my_gywm
    }

    override fun initPresenter(): MyGywmPresenter? {
        return MyGywmPresenter()
    }

    override fun initData() {
        super.initData()
        mPresenter?.gywm()
    }

    override fun initView() {
        getheadLayout().setTitle("关于IT云课")
        findViewById<LinearLayout>(R.id.llAccount)?.setOnClickListener {
            LoginDialogViews.showAccount(this, publicWechat, publicWechatQrcode)
        }
    }

    fun showSuccess(data: AboutBean.DataBean) {
        about = data
        findViewById<TextView>(R.id.tvWechat).text = about.weixin
        // Calling toString() on a null nullable field yields the text "null", and that text is
        // then shown and passed to the dialog.
        publicWechat = about.publicWechat.toString()
        publicWechatQrcode = about.publicWechatQrcode.toString()
        findViewById<TextView>(R.id.tvAccount).text = publicWechat
        findViewById<TextView>(R.id.tvMobile).text = about.tel
        findViewById<TextView>(R.id.tvEmail).text = about.email
        findViewById<TextView>(R.id.tvWebsite).text = about.details
        // The container is made visible only after every field has been filled.
        findViewById<LinearLayout>(R.id.llLayout)?.visibility = View.VISIBLE
    }

}
