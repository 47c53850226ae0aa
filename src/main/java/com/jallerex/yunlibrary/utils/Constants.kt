/*
 * Holds app-wide values in one object: mutable flags and order fields that any caller can
 * overwrite, string key names, numeric result codes, and agreement page URLs built from
 * ApiDefine.IP. Only the fields marked @JvmField are exposed to Java as plain static fields rather
 * than through getters and setters.
 */
package com.jallerex.yunlibrary.utils

import com.jallerex.yunlibrary.base.ApiDefine

object Constants {

    @JvmField
    var ISRELOGIN = false
    @JvmField
    var ISQUICK = 0
    val APP_ID = "YOUR_WECHAT_APP_ID"//微信appid

    /**
     * Global mutable strings that start empty; any caller may overwrite them, so readers get
     * whatever value was assigned last.
     */
    var ORDER_PRICE = ""
    var PAY_INTO = ""

    const val SP_LANGUAGE = "SP_LANGUAGE"
    const val SP_COUNTRY = "SP_COUNTRY"

    /**
     * Compile-time constants, so their values are inlined at each use site.
     */
    const val SUCCESS = 200
    const val RELOGIN = 401
    const val FAIL = 404

    const val NICKNAME = "nickname"
    const val MOBILE = "mobile"
    const val HEAD_PIC = "headPic"
    const val USER_ID = "userId"
    const val IS_FIRST = "isFirst"
    const val ISLOGIN = "islogin"
    const val Token = "token"
    const val AREACODE = "areacode"
    const val RULE = "rule"
    const val IS_PRIVACY_AGREE = "is_privacy_agree"
    const val IsDownload = "download"
    const val IsPush = "push"
    const val SUBSCRIBER_ID = "subscriber_id"
    const val SUBSCRIBER_NAME = "subscriber_name"
    const val SUBSCRIBER_ICON = "subscriber_icon"
    const val SUBSCRIBER_END_TIME = "subscriber_end_time"

    /**
     * Each URL is built once, when Constants is first initialized, by appending a path to
     * ApiDefine.IP; the five URLs differ only in doc_id, from 1 to 5.
     */
    val PLATFORM_AGREEMENT = ApiDefine.IP + "mobile/Agreement/agreement_detail?doc_id=1"//平台协议
    val USER_AGREEMENT = ApiDefine.IP + "mobile/Agreement/agreement_detail?doc_id=2"//用户协议
    val INTEGRAL_RULE = ApiDefine.IP + "mobile/Agreement/agreement_detail?doc_id=3"//积分规则
    val RECHANGE_CODE_RULE = ApiDefine.IP + "mobile/Agreement/agreement_detail?doc_id=4"//充值代码规则
    val INVOICE_RULE = ApiDefine.IP + "mobile/Agreement/agreement_detail?doc_id=5"//开具发票协议

    @JvmField
    var CHACT = "https://live.easyliao.com/live/chat.do?c=YOUR_COMPANY_ID&g=YOUR_GROUP_ID&config=YOUR_CONFIG_ID&ref=app"//在线聊天
}
