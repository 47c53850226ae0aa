package com.jallerex.yunlibrary.base

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.ToolUtils
import kotlinx.android.synthetic.main.webview.*

//浏览器
@ClassPath(path = "webview")
class WebviewActivity : AppCompatActivity() {
    private lateinit var activity: AppCompatActivity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webview)
        activity = this
        init()
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun init() {
        headLayout.setOnBackListener {
            finish()
        }
        // Takes the title and url from intent extras; a missing url is passed on as the text
        // "null".
        headLayout.setTitle(intent.getStringExtra("title"))
        ToolUtils.setwebSetting(activity, web, "${intent.getStringExtra("url")}")
    }
}
