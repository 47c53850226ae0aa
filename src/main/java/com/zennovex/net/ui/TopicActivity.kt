/*
 * Shows a web page in a WebView at an address that TopicUtils builds from the nickname and mobile
 * stored in SpUtils, each empty when missing. The back key walks the page history before closing
 * the screen.
 */
package com.zennovex.net.ui

import android.view.KeyEvent
import android.webkit.WebView
import android.widget.ImageView

import com.zennovex.net.R
import com.zennovex.net.tools.TopicUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.utils.Constants

//主题
class TopicActivity : BaseActivity<TopicActivity, BasePresenter<TopicActivity>>() {

    override fun initPresenter(): BasePresenter<TopicActivity> {
        isDefault = false
        return BasePresenter()
    }

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener { finish() }
        ToolUtils.setwebSetting(this, findViewById<WebView>(R.id.webTopic), TopicUtils.getUrl(
               SpUtils.getInstance().getString(Constants.NICKNAME,"").toString(),
            SpUtils.getInstance().getString(Constants.MOBILE,"").toString()
        ))
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key so the default close does not also run, and other
        // keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  //表示按返回键
            if (findViewById<WebView>(R.id.webTopic).canGoBack()) {
                findViewById<WebView>(R.id.webTopic).goBack()
            } else {
                finish()
            }
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_topic
    }
}
