/*
 * Serializes a string map with a new Gson instance on each call.
 */
package com.jallerex.yunlibrary.tools

import com.google.gson.Gson

object JsonUtil {
    /**
     * 参数map转成一层的json对象，值都是字符串
     */
    fun parseMapToJson(map: Map<String, String>): String {
        return Gson().toJson(map)
    }
}
