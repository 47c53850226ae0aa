/*
 * A singleton that maps route strings to activity classes. init must run first: it reads the
 * declared activities and records each class's ClassPath path. builder then collects a route,
 * optional extras and a request code, and start launches the mapped class from the current
 * activity, or from the application when there is none.
 */
package com.jallerex.yunlibrary.route

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.tools.LogUtil

/**
 * 按@ClassPath的路由名跳转Activity，模块之间无需互相引用
 */
class RouteManager private constructor() {
    private val routes = HashMap<String, Class<*>>()
    private var app: Application? = null

    /**
     * 读取清单中注册的Activity，收集其@ClassPath
     */
    fun init(app: Application) {
        this.app = app
        // With no activities list, init returns and leaves the table empty.
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities ?: return
        for (info in activities) {
            // Loads the class without initializing it, so static initializers don't run. Names
            // whose class can't be found are skipped.
            val cls = try {
                Class.forName(info.name, false, app.classLoader)
            } catch (e: ClassNotFoundException) {
                continue
            }
            // If two activities share a path, the one listed later wins.
            cls.getAnnotation(ClassPath::class.java)?.let { routes[it.path] = cls }
        }
    }

    fun builder(): Builder = Builder()

    inner class Builder {
        // -1 means no result is wanted. Any value of 0 or above, 0 included, uses
        // startActivityForResult.
        private var requestCode = -1
        private var route: String? = null
        private var parms: Bundle? = null

        fun setRequestCode(requestCode: Int): Builder = apply { this.requestCode = requestCode }

        fun setRoute(route: String): Builder = apply { this.route = route }

        fun setParms(parms: Bundle): Builder = apply { this.parms = parms }

        /**
         * 从当前Activity跳转；设置了requestCode时用startActivityForResult
         */
        fun start() {
            val cls = routes[route]
            // An unknown route, or no route at all, is only logged.
            if (cls == null) {
                LogUtil.e("RouteManager", "no activity for route $route")
                return
            }
            val activity: Activity? = ActivityController.getCurrActivity()
            val intent = Intent(activity ?: app, cls)
            parms?.let { intent.putExtras(it) }
            when {
                // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, and the
                // request code is dropped. If init never ran, app is null and nothing starts.
                activity == null -> app?.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                requestCode >= 0 -> activity.startActivityForResult(intent, requestCode)
                else -> activity.startActivity(intent)
            }
        }
    }

    companion object {
        private val instance = RouteManager()

        @JvmStatic
        fun getInstance(): RouteManager = instance
    }
}
