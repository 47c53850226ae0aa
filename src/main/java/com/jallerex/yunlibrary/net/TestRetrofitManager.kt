/*
 * Second lazily built Retrofit singleton against the same ApiDefine.IP, differing from
 * RetrofitManager in its client settings. It uses a 10-second connect timeout, takes its cache
 * directory from ToolUtils.cachePath, and has only two interceptors: header and query rewriting,
 * then logging. Its rewriting interceptor always adds a timestamp to the encrypted data and sends
 * no userAgent header. The TLSv1.2 socket factory and default trust manager setup match
 * RetrofitManager, and the nested interceptors are independent classes that any client can add.
 */
package com.jallerex.yunlibrary.net

import android.content.Context
import android.text.TextUtils
import com.jallerex.yunlibrary.base.ApiDefine
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.tools.EncryptUtils
import com.jallerex.yunlibrary.tools.JsonUtil
import com.jallerex.yunlibrary.tools.SignUtil
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.utils.Constants
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class TestRetrofitManager constructor(){

    companion object {
        fun getInstance(): TestRetrofitManager = InnerManager.manager
    }

    private object InnerManager {
        val manager: TestRetrofitManager = TestRetrofitManager()
    }

    /**
     * Built on the first create call and reused afterwards, separate from RetrofitManager's
     * instance.
     */
    private var retrofit: Retrofit? = null

    fun <T> create(serviceClass: Class<T>): T? {
        if (retrofit == null) {
            val trustManager: X509TrustManager = defaultTrustManager()
            val trustManagers: Array<TrustManager> = arrayOf(trustManager)
            val sslSocketFactory = Tls12SocketFactory(null, trustManagers, SecureRandom())
            // The logger is added after the rewriting interceptor, so logged URLs show the data
            // parameter rather than the plain query.
            val client = OkHttpClient()
                .newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .cache(createCacheFile(BaseApplication.context!!))
                .addInterceptor(UserAgentInterceptor())
                .addInterceptor(LogCatInterceptor())
                .sslSocketFactory(sslSocketFactory, trustManager)
                .build()
            val builder = Retrofit.Builder()
                .baseUrl(ApiDefine.IP)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)

            retrofit = builder.build()
        }
        return retrofit?.create(serviceClass)
    }

    /**
     * Takes the first X509 trust manager from the default factory with the platform's trusted
     * certificates; first throws if none is present.
     */
    private fun defaultTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        return factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
    }

    /**
     * Caps the cache at 10,485,760 bytes (10 MiB) in okhttpcache under the directory
     * ToolUtils.cachePath returns for this context.
     */
    private fun createCacheFile(context: Context): Cache? {
        val cacheFile = File(ToolUtils.cachePath(context), "okhttpcache")
        return Cache(cacheFile, (1024 * 1024 * 10).toLong())
    }

    class UserAgentInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()

            // Timestamp header is whole seconds since the epoch; Token falls back to "jallerex"
            // when none is stored.
            val requestBuilder = originalRequest.newBuilder()
                .header("Device", "1")
                .header("Timestamp", (System.currentTimeMillis() / 1000).toString())
                .header("Banben", BaseApplication.VerName)
                .header("Token", SpUtils.getInstance().getString(Constants.Token, "jallerex").toString())
                .header("Deviceid", SignUtil.getDeviceId(BaseApplication.context!!).toString())
            val httpUrl = originalRequest.url
            val url = httpUrl.newBuilder()
            val httpurl = url.build()
            // Keeps each parameter's first value; a parameter written without a value becomes the
            // string "null".
            val names = httpurl.queryParameterNames
            val maps = HashMap<String, String>()
            for (name in names) {
                val value = httpurl.queryParameter(name)
                maps[name] = "$value"
            }
            val keys = maps.keys
            // Removes every original parameter so the URL carries only data, e.g. ?page=2 becomes
            // ?data=<encoded>.
            for (key in keys) {
                url.removeAllEncodedQueryParameters(key)
            }
            // plus returns a new map with the current seconds under timestamp, replacing any query
            // parameter of that name, e.g. {page=2} becomes {page=2, timestamp=1700000000} before
            // encryption.
            val jsonStr =
                JsonUtil.parseMapToJson(maps.plus(Pair("timestamp", (System.currentTimeMillis() / 1000).toString())))
            // URL-encoding keeps Base64 characters such as + and / intact, and the encoded add
            // stops OkHttp from encoding them again.
            val str = URLEncoder.encode(EncryptUtils.encryptToBase64(jsonStr), "UTF-8")
            url.addEncodedQueryParameter("data",str)
            requestBuilder.url(url.build())
            return chain.proceed(requestBuilder.build())
        }
    }

    // 自己添加的拦截器（处理缓存）
    class CacheInterceptor : Interceptor {
        /**
         * A non-empty cache header is swapped for a Cache-Control allowing 1000-second-old or
         * 1000-second-stale responses; requests without it pass unchanged.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            var request = chain.request()
            // 请求带有cache头时，设置缓存策略并移除该头
            if (!TextUtils.isEmpty(request.header("cache"))) {
                val cacheControl = CacheControl.Builder()
                    .maxStale(1000, TimeUnit.SECONDS)
                    .maxAge(1000, TimeUnit.SECONDS)
                    .build()
                request = request.newBuilder()
                    .cacheControl(cacheControl)
                    .removeHeader("cache")
                    .build()
            } else {
                request = request.newBuilder()
                    .build()
            }

            return chain.proceed(request)
        }
    }

    // 自己添加的拦截器（处理缓存）
    class NetCacheInterceptor : Interceptor {
        /**
         * Proceeds first, then copies the request's Cache-Control value onto the response in place
         * of the server's; with no such header the response is returned untouched.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val originalResponse = chain.proceed(request)
            // 请求带有Cache-Control头时，把它写入响应
            return if (!TextUtils.isEmpty(request.header("Cache-Control"))) {
                val cacheControl = request.header("Cache-Control")
                originalResponse.newBuilder()
                    .header("Cache-Control", cacheControl.toString())
                    .build()
            } else {
                originalResponse
            }
        }
    }

    //日志拦截器
    class LogCatInterceptor : Interceptor {
        /**
         * Builds a new logger per request at BODY level in debug builds and NONE otherwise.
         */
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            //日志拦截器 方便开发调试
            return HttpLoggingInterceptor().setLevel(
                if (BaseApplication.isDebug) HttpLoggingInterceptor.Level.BODY
                else HttpLoggingInterceptor.Level.NONE
            )
                .intercept(chain)
        }
    }
}
