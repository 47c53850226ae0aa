/*
 * Models a response whose nullable data holds contact strings and details; each string defaults to
 * empty, so only data needs a null check.
 */
package com.jallerex.loginlibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

class AboutBean : BaseBean(), Serializable {

    var data: DataBean? = null

    class DataBean : Serializable {
        var weixin: String = ""
        var publicWechat: String = ""
        var publicWechatQrcode: String = ""
        var tel: String = ""
        var email: String = ""
        var details: String = ""
    }
}
