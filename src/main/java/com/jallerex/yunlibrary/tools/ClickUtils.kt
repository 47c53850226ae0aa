/*
 * Throttles clicks with one timestamp shared across the whole process, so a click on any view
 * counts against all the others.
 */
package com.jallerex.yunlibrary.tools

object ClickUtils {
    private const val MIN_CLICK_DELAY_TIME = 500
    private var lastClickTime = 0L

    /**
     * 距上次通过的点击已超过500毫秒时返回true（可以响应），过快的重复点击返回false
     */
    @JvmStatic
    fun isFastClick(): Boolean {
        val time = System.currentTimeMillis()
        if (time - lastClickTime < MIN_CLICK_DELAY_TIME) return false
        lastClickTime = time
        return true
    }
}
