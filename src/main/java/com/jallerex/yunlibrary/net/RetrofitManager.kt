/*
 * Builds one shared Retrofit instance on the first create call and hands out service proxies from
 * it. The OkHttp client behind it has a 30-second connect timeout, a 10 MiB disk cache, and
 * TLSv1.2-only sockets checked by the platform's default trust manager. Its three interceptors run
 * in the order added: header and query rewriting, network caching, then logging. Because the
 * logger runs last, it sees the request after its query has been folded into the encrypted data
 * parameter. BaseApplication.context must be set before the first create call, since it is
 * dereferenced with !!.
 */
package com.jallerex.yunlibrary.net

import android.content.Context
import android.text.TextUtils
import com.jallerex.yunlibrary.base.ApiDefine
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.net.interceptor.NetCacheInterceptor
import com.jallerex.yunlibrary.tools.EncryptUtils
import com.jallerex.yunlibrary.tools.JsonUtil
import com.jallerex.yunlibrary.tools.SignUtil
import com.jallerex.yunlibrary.tools.SpUtils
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
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 单例retrofit
 */
class RetrofitManager constructor(){

    /**
     * The holder object delays building the instance until getInstance is first called, and the
     * JVM initialises it once.
     */
    companion object {
        fun getInstance(): RetrofitManager = InnerManager.manager
    }

    private object InnerManager {
        val manager: RetrofitManager = RetrofitManager()
    }

    /**
     * Stays null until the first create call; after that every call reuses it, so the base URL and
     * client settings are fixed for the process.
     */
    private var retrofit: Retrofit? = null

    fun <T> create(serviceClass: Class<T>): T? {
        if (retrofit == null) {
            val trustManager: X509TrustManager = defaultTrustManager()
            val trustManagers: Array<TrustManager> = arrayOf(trustManager)
            val sslSocketFactory = Tls12SocketFactory(null, trustManagers, SecureRandom())

            val client = OkHttpClient()
                    .newBuilder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .cache(createCacheFile(BaseApplication.context!!))
                    .addInterceptor(UserAgentInterceptor())
                    .addInterceptor(NetCacheInterceptor(BaseApplication.context))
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
     * Initialising the factory with a null key store loads the platform's default trusted
     * certificates; first throws if no X509 trust manager is returned.
     */
    private fun defaultTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        return factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
    }

    /**
     * 1024 * 1024 * 10 = 10,485,760 bytes of cache in an okhttpcache folder under
     * BaseApplication.context's cache directory.
     */
    private fun createCacheFile(context: Context): Cache? {
        val cacheFile = File(BaseApplication.context?.cacheDir, "okhttpcache")
        return Cache(cacheFile,(1024 * 1024 * 10).toLong())
    }

    /**
     * 请求头
     */
    class UserAgentInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()

            // Timestamp is in seconds, e.g. 1700000000123 ms becomes "1700000000". Token falls
            // back to "jallerex" when none is stored.
            val requestBuilder = originalRequest.newBuilder()
                    .header("Device",  "1" )
                    .header("Timestamp", (System.currentTimeMillis()/1000).toString())
                    .header("Banben", BaseApplication.VerName)
                    .header("Token", SpUtils.getInstance().getString(Constants.Token,"jallerex").toString())
                    .header("Deviceid", SignUtil.getDeviceId(BaseApplication.context!!).toString())
                    .header("userAgent", JSONObject().apply {
                        put("model", android.os.Build.MODEL)
                        put("version",android.os.Build.VERSION.SDK_INT)
                    }.toString())

            val httpUrl = originalRequest.url
            val url = httpUrl.newBuilder()
            val httpurl = url.build()
            // Collects each query parameter's first value into the map; a parameter written
            // without a value is stored as the string "null".
            val names = httpurl.queryParameterNames
            val maps = HashMap<String, String>()
            for (name in names) {
                val value = httpurl.queryParameter(name)
                maps[name] = "$value"
            }
            val keys = maps.keys
            // Strips the original parameters so only the encrypted data parameter reaches the
            // server, e.g. ?page=2&size=10 becomes ?data=<encoded>.
            for (key in keys) {
                url.removeAllEncodedQueryParameters(key)
            }

            // Requests carrying a max-stale header get no timestamp entry; others get the current
            // seconds, which overwrites a query parameter also named timestamp.
            if (originalRequest.header("max-stale") == null) {
                maps["timestamp"] = (System.currentTimeMillis() / 1000).toString()
            }
            val jsonStr = JsonUtil.parseMapToJson(maps)
            // Base64 output can contain +, / and =, so it is URL-encoded here and then added with
            // addEncodedQueryParameter so it is not encoded a second time.
            val str = URLEncoder.encode(EncryptUtils.encryptToBase64(jsonStr),"UTF-8")
            url.addEncodedQueryParameter("data", str)

            requestBuilder.url(url.build())
            return chain.proceed(requestBuilder.build())
        }
    }

    // 自己添加的拦截器（处理缓存）
    class CacheInterceptor : Interceptor {
        /**
         * A non-empty cache header becomes a Cache-Control accepting responses up to 1000 seconds
         * old or 1000 seconds past expiry, and the marker header is removed before sending; other
         * requests go on unchanged.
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

    /**
     * Creates a fresh HttpLoggingInterceptor for each request: full bodies when
     * BaseApplication.isDebug is true, nothing otherwise.
     */
    class LogCatInterceptor : Interceptor {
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
