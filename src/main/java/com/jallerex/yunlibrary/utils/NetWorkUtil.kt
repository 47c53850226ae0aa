/*
 * Checks connectivity through the active network; no active network counts as not connected.
 */
package com.jallerex.yunlibrary.utils

import android.content.Context
import android.net.ConnectivityManager

object NetWorkUtil {

    /**
     * 当前是否有可用的网络连接
     */
    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
