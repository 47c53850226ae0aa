/*
 * Tracks whether the app is in the foreground from activity lifecycle callbacks, once init
 * registers the shared instance. A resume sets foreground at once; a pause posts a check 500 ms
 * later that flips to background only if no resume came in between, so a quick switch between
 * activities does not read as leaving. The callbacks also keep ActivityController's records in
 * step and reapply a saved locale when an activity is created.
 */
package com.jallerex.yunlibrary.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils

import com.luck.picture.lib.tools.SPUtils
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.MultiLanguageUtils
import com.jallerex.yunlibrary.utils.Constants

import java.lang.ref.WeakReference
import java.util.Locale

class Foreground private constructor() : Application.ActivityLifecycleCallbacks {
    private val CHECK_DELAY = 500
    private var check: Runnable? = null
    /**
     * paused starts true and isForeground false, so the app reads as background until the first
     * resume.
     */
    private var paused = true
    private val handler = Handler()

    var isForeground = false
        private set

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityController.addActivity(activity)

        //具备监听到跳转activity打开app初始化化语言的环境

        val language = SPUtils.getInstance().getString(Constants.SP_LANGUAGE, "")
        val country = SPUtils.getInstance().getString(Constants.SP_COUNTRY, "")

        // Only acts when both a language and a country were saved; an empty value for either
        // leaves the locale alone.
        if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country)) {
            if (!MultiLanguageUtils.isSameWithSetting(activity)) {
                //如果系统语言和设定语言不一致
                MultiLanguageUtils.changeAppLanguage(activity, Locale(language, country), false)
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityController.removeActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        paused = true

        if (check != null) {
            handler.removeCallbacks(check!!)
        }

        // Example: activity A pauses at 0 ms and B resumes at 100 ms; the resume removes this
        // runnable, so isForeground stays true. With no resume by 500 ms, paused is still true and
        // it becomes false.
        handler.postDelayed(Runnable {
            if (isForeground && paused) {
                isForeground = false
                LogUtil.d(TAG, "went background")
            } else {
                LogUtil.d(TAG, "still foreground")
            }
        }.also { check = it }, CHECK_DELAY.toLong())
    }

    override fun onActivityResumed(activity: Activity) {
        paused = false
        isForeground = true

        if (check != null) {
            handler.removeCallbacks(check!!)
        }

        ActivityController.setCurrActivity(WeakReference(activity))
    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    companion object {
        private const val TAG = "Foreground"
        /**
         * Single eager instance shared by init and get; get reports false until init registers it.
         */
        private val instance = Foreground()

        fun init(app: Application) {
            app.registerActivityLifecycleCallbacks(instance)
        }

        fun get(): Foreground {
            return instance
        }
    }

}
