package com.zennovex.stub.server

import android.app.Application
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jallerex.yunlibrary.base.ApiDefine
import com.jallerex.yunlibrary.net.interceptor.NetCacheInterceptor
import com.jallerex.yunlibrary.tools.EncryptUtils
import com.jallerex.yunlibrary.tools.JsonUtil
import com.zennovex.net.api.ApiService
import java.net.URLEncoder
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StubServerTest {
    private val server = StubServer().start().also { it.pointApp() }
    private var token = "jallerex"

    // the request encoding of RetrofitManager.UserAgentInterceptor: all query parameters -> JsonUtil -> EncryptUtils -> data
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        val url = chain.request().url
        val maps = HashMap<String, String>()
        url.queryParameterNames.forEach { maps[it] = "${url.queryParameter(it)}" }
        val data = URLEncoder.encode(EncryptUtils.encryptToBase64(JsonUtil.parseMapToJson(maps)), "UTF-8")
        chain.proceed(chain.request().newBuilder().header("Token", token)
            .url(url.newBuilder().query(null).addEncodedQueryParameter("data", data).build()).build())
    }.addInterceptor(NetCacheInterceptor(RuntimeEnvironment.getApplication())).build()

    private val api = Retrofit.Builder().baseUrl(ApiDefine.IP).client(client).addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(ApiService::class.java)

    private fun call(path: String): JsonObject =
        JsonParser.parseString(client.newCall(Request.Builder().url(ApiDefine.IP + path).build()).execute().body!!.string()).asJsonObject

    @After
    fun stop() = server.stop()

    @Test
    fun feedLoginAndCart() {
        assertEquals(1, api.getApp(ApiDefine.CheckUrl).toBlocking().single().is_open)
        assertEquals("云计算工程师认证", api.homeTui().toBlocking().single().data!!.rz_list[0].title)
        assertEquals(401, api.cartLb().toBlocking().single().status)

        assertEquals(200, call("api/SendSms/get_sendsms?types=2&areacode=86&mobile=13700000000")["status"].asInt)
        val code = server.smsCode("13700000000")
        assertEquals(200, call("api/Login/register?mobile=13700000000&yzm=$code&password=secret1")["status"].asInt)
        token = call("api/Login/login?mobile=13700000000&password=secret1").getAsJsonObject("data")["token"].asString

        val course = hashMapOf<String, Any>("kecheng_id" to "2")
        assertEquals(200, api.cartAdd(course).toBlocking().single().status)
        assertEquals(listOf("2"), api.cartLb().toBlocking().single().datas!!.map { it.kecheng_id })
        assertEquals(1, api.courseXq(course).toBlocking().single().data!!.cart_num)
    }
}
