/*
 * Holds mutable endpoint settings. BaseUrl is built once from IP when the object initializes, so
 * assigning IP later leaves BaseUrl unchanged.
 */
package com.jallerex.yunlibrary.base

object ApiDefine {
    @JvmField
    var IP = "https://admin.sample.example/" //线上环境
    val TESTIP = "https://testadmin.sample.example/" //测试环境
    @JvmStatic
    var BaseUrl = IP + "api/"
    @JvmField
    var CheckUrl = "https://api.app.example/index.php" //app是否开启
    @JvmField
    var DataKey = "jallerex-api-key" //请求参数data的AES密钥(16位)，服务端用同一个解密
}
