/*
 * Models an update check; data holds version fields, changelog, is_force flag and APK URL, with
 * version_code defaulting to 1 and is_force to 0.
 */
package com.jallerex.loginlibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

class UpdateBean : BaseBean(), Serializable {

    var data: DataBean? = null

    class DataBean : Serializable {
        var version_code: Int? = 1
        var version_name: String = ""
        var update_log: String = ""
        var is_force: Int? = 0
        var apk_file_url: String = ""
        var xieyi: String = ""
    }
}
