/*
 * Application base that fills global static state at startup. It stores itself as context,
 * initializes RouteManager and Foreground, reads the version name and code from the package
 * manager and caches the screen width as an Int. Other code reads these companion fields, so they
 * keep their defaults until onCreate has run. showSmartLayout is called separately, and it must
 * run before a SmartRefreshLayout is built for its default header and footer to apply.
 */
package com.jallerex.yunlibrary.base

import android.content.Context
import androidx.multidex.MultiDexApplication
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.manager.Foreground
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.ToolUtils

open class BaseApplication : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        context = this
        RouteManager.getInstance().init(this)
        Foreground.init(this)
        // The package info is fetched twice, once for each field, using the app's own package
        // name.
        VerName = packageManager.getPackageInfo(packageName, 0).versionName
        VerCode = packageManager.getPackageInfo(packageName, 0).versionCode
        width = ToolUtils.getScreenWidth(this).toInt()
    }

    companion object {
        @JvmField
        var context: Context? = null
        @JvmField
        var isDebug: Boolean = true // 是否是调试模式
        @JvmField
        var APP_NAME: String = "zennovex"//App 名称
        @JvmField
        var VerName: String = ""//版本名称
        @JvmField
        var VerCode: Int = 0//版本号
        @JvmField
        var width: Int = 0 //手机宽度

        /**
         * Registers global creators. Every SmartRefreshLayout built afterwards calls these
         * lambdas, which set bounce, drag and a 500 ms rebound on that layout and return a classic
         * header, or a classic footer with drawable size 20.
         */
        fun showSmartLayout() {
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->//全局设置（优先级最低）
                layout.setPrimaryColorsId(R.color.trans, R.color.font1)//全局设置主题颜色
                layout.setEnableOverScrollBounce(true) //是否启用越界回弹
                layout.setEnableOverScrollDrag(true) //是否在列表滚动到顶部或者底部时触发RefreshLayout的Header和Footer的拖动
                layout.setReboundDuration(500) //回弹动画时长（毫秒）
                ClassicsHeader(context) //指定为传统Header
            }

            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->//全局设置（优先级最低）
                layout.setEnableOverScrollBounce(true) //是否启用越界回弹
                layout.setEnableOverScrollDrag(true) //是否在列表滚动到顶部或者底部时触发RefreshLayout的Header和Footer的拖动
                layout.setReboundDuration(500) //回弹动画时长（毫秒）
                ClassicsFooter(context).setDrawableSize(20f) //指定为经典Footer
            }
        }
    }
}
