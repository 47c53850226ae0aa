/*
 * One poster entry; strings default to empty and is_show starts at -1 unless parsed data sets it.
 */
package com.jallerex.loginlibrary.bean

import java.io.Serializable

class IndexPosterBeanData : Serializable {

    var banner_img: String = ""
    var title: String = ""
    var content: String = ""
    var types: String = ""
    var kecheng_id: String = ""
    var is_show: Int? = -1;
    var url = ""
}
