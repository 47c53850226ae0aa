/*
 * Shows the stored mobile number and, on submit, opens a dialog whose entered value goes to
 * MobileOldPresenter.oldMoblie. When a result with request code 666 and result code 888 arrives,
 * it reports RESULT_OK to its own caller and closes.
 */
package com.jallerex.loginlibrary.ui

import android.app.Activity
import android.content.Intent
import android.widget.TextView

import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.presenter.MobileOldPresenter
import com.jallerex.loginlibrary.tools.LoginDialogViews
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.utils.Constants

@ClassPath(path = "mobile_old")
class MobileOldActivity : BaseActivity<MobileOldActivity, MobileOldPresenter>() {
    override fun getLayout(): Int {
        return R.layout.activity_mobile_old
    }

    override fun initPresenter(): MobileOldPresenter? {
        return MobileOldPresenter()
    }

    private var mobileInfo = ""
    override fun initView() {
        super.initView()
        getheadLayout().setTitle("修改手机号")
        // Read from SpUtils under Constants.MOBILE, defaulting to an empty string when nothing is
        // stored.
        mobileInfo = SpUtils.getInstance().getString(Constants.MOBILE, "")!!
        findViewById<TextView>(R.id.tvMobile)?.text = StringUtils.showPhone(mobileInfo)
        findViewById<TextView>(R.id.submit).setOnClickListener {
            // The dialog calls back with its value, which goes straight to the presenter.
            LoginDialogViews.dialogMobileOld(this) { mPresenter?.oldMoblie(it) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 666 && resultCode == 888) {
            // Passes success back to whatever started this screen before it finishes.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
