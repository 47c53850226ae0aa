package com.jallerex.yunlibrary.base

object ApiDefine {
    val IP = "http://admin.sample.example/" //线上环境
    val TESTIP = "http://testadmin.sample.example/" //测试环境
    /**
     * BaseUrl is built once from IP, so pointing requests at TESTIP means reassigning BaseUrl.
     */
    @JvmStatic
    var BaseUrl = "$IP" + "api/"
}
