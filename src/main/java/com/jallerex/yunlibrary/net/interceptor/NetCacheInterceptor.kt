/*
 * OkHttp interceptor that rewrites a request's cache control only when both conditions hold. Every
 * other request passes through unchanged.
 */
package com.jallerex.yunlibrary.net.interceptor

import android.content.Context
import android.net.ConnectivityManager
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 离线缓存：带 max-stale 头的请求在没有网络时只读缓存（最多过期 max-stale 秒），有网络时照常请求并写入缓存
 */
class NetCacheInterceptor(private val context: Context?) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // A missing or non-numeric header gives null and leaves the request as it is. For example,
        // 3600 accepts a cached response up to an hour stale.
        val maxStale = request.header("max-stale")?.toIntOrNull()
        if (maxStale != null && !isConnected()) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.Builder().onlyIfCached().maxStale(maxStale, TimeUnit.SECONDS).build())
                    .build()
        }
        return chain.proceed(request)
    }

    private fun isConnected(): Boolean {
        // Without a context the network is assumed to be up, so the offline rewrite never happens.
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return true
        return manager.activeNetworkInfo?.isConnected == true
    }
}
