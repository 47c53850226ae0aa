/*
 * Carries third-party account identity strings at top level, and per-platform Int flags in data
 * that default to 0.
 */
package com.jallerex.loginlibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

class ThridBean : BaseBean(), Serializable {

    var data: DataBean? = null
    var unionid: String = ""
    var openid: String = ""
    var nickname: String = ""
    var headPic: String = ""

    class DataBean : Serializable {
        var weixin: Int? = 0
        var qq: Int? = 0
        var weibo: Int? = 0
    }
}
