/*
 * Serializable holder of four area-code string fields, each starting as an empty string.
 */
package com.jallerex.yunlibrary.bean

import java.io.Serializable

class AreaCodeBean : Serializable {

    var english_name: String = ""

    var chinese_name: String = ""

    var country_code: String = ""

    var phone_code: String = ""
}
