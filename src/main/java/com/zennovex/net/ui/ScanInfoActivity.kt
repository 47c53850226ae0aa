/*
 * Displays the text from the "info" extra under a scan-result title. Because the lazy read calls
 * toString(), a missing extra shows the text "null".
 */
package com.zennovex.net.ui

import android.widget.TextView
import com.zennovex.net.R
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter

class ScanInfoActivity : BaseActivity<ScanInfoActivity, BasePresenter<ScanInfoActivity>>() {
    private val info: String by lazy { intent.getStringExtra("info").toString() }
    override fun initPresenter(): BasePresenter<ScanInfoActivity> {
        return BasePresenter()
    }

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("扫描结果")
        findViewById<TextView>(R.id.tvInfo)?.text = info
    }

    override fun getLayout(): Int {
        return R.layout.activity_scan_info
    }
}
