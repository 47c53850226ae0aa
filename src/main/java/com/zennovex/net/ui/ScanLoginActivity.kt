/*
 * Asks the user to confirm or cancel a login identified by the "sign" extra and sends the choice
 * through ScanLoginPresenter.scanLogin. Both buttons are ignored while isRequest is true.
 */
package com.zennovex.net.ui

import android.widget.TextView
import com.zennovex.net.R
import com.zennovex.net.presenter.ScanLoginPresenter
import com.jallerex.yunlibrary.base.BaseActivity

class ScanLoginActivity : BaseActivity<ScanLoginActivity, ScanLoginPresenter>() {
    private val sign: String by lazy { intent.getStringExtra("sign").toString() }

    /**
     * This flag is public and this class never changes it, so any blocking of repeat clicks
     * depends on code outside it.
     */
    var isRequest = false
    override fun initPresenter(): ScanLoginPresenter {
        return ScanLoginPresenter()
    }

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("确认登录")
        // 1 confirms the login, 2 cancels it
        findViewById<TextView>(R.id.tvSure)?.setOnClickListener { if (!isRequest) mPresenter?.scanLogin(1, sign) }
        findViewById<TextView>(R.id.tvCancel)?.setOnClickListener { if (!isRequest) mPresenter?.scanLogin(2, sign) }
    }

    override fun getLayout(): Int {
        return R.layout.activity_scan_login
    }
}
