/*
 * Builds the topic login URL from a username and mobile number. The two fixed keys and a timestamp
 * in seconds are joined with "|". User info is Base64-encoded and then URL-encoded, and the access
 * token is an MD5 of a different field order.
 */
package com.zennovex.net.tools

import com.jallerex.yunlibrary.tools.EncryptUtils

import java.net.URLEncoder

/**
 * 专题工具类
 */
object TopicUtils {

    val clientKey = "YOUR_CLIENT_KEY"

    val apiKey = "YOUR_API_KEY"

    @JvmField
    var loginUrl = "https://exam.example/yunkeapp/dologin" //专题登录地址

    fun getUrl(username:String,mobile:String):String{
        // Uses whole seconds, so two calls within the same second give the same URL.
        val timestamp=System.currentTimeMillis()/1000
        val encodeUserInfo=URLEncoder.encode(EncryptUtils.stringToBase64("$username|$mobile|$clientKey|$timestamp"))
        val accessToken=EncryptUtils.encryptMD5ToString("$username|$clientKey|$timestamp|$apiKey")
        return "$loginUrl?encodeUserInfo=$encodeUserInfo&accessToken=$accessToken"
    }
}
