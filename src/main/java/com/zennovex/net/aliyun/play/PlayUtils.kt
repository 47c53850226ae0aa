/*
 * Converts the brightness an activity currently shows into a 0-100 scale for the player.
 */
package com.zennovex.net.aliyun.play

import android.app.Activity
import android.provider.Settings

/**
 * 播放器工具类
 */
object PlayUtils {

    /**
     * 当前屏幕亮度，0-100：窗口设了亮度用窗口的，否则用系统亮度（0-255）
     */
    fun getCurrentBrightValue(activity: Activity): Int {
        val windowBrightness = activity.window.attributes.screenBrightness
        if (windowBrightness >= 0) {
            return (windowBrightness * 100).toInt()
        }
        val systemBrightness = Settings.System.getInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255)
        // Integer maths: for example, a system value of 128 gives 128*100/255 = 50, and a missing
        // setting falls back to 255, which gives 100.
        return systemBrightness * 100 / 255
    }
}
