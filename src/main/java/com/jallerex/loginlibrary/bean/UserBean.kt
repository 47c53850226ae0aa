/*
 * Holds the parsed user response as the base bean plus a nested data object, both Serializable.
 */
package com.jallerex.loginlibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

/**
 * The user and session returned by every login and profile call.
 */
class UserBean : BaseBean(), Serializable {

    /**
     * Null unless set, so read it with a null check.
     */
    var data: DataBean? = null

    class DataBean : Serializable {
        var user_id: String = ""
        var mobile: String = ""
        var nickname: String = ""
        var head_pic: String = ""
        var token: String = ""
        var areacode: String = ""
        /**
         * Only the subscriber fields may be null. The other fields default to empty strings.
         */
        var subscriber_id: String? = null
        var subscriber_name: String? = null
        var subscriber_icon: String? = null
        var subscriber_end_time: String? = null
        var is_login: String = ""
    }
}
