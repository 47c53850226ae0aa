/*
 * Reads the stored login flag from SpUtils as a string, using the default when nothing is stored.
 */
package com.zennovex.net.ui

import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants

object CourseXqIsLogin:() -> String {
    override fun invoke(): String {
        return SpUtils.getInstance().getString(Constants.ISLOGIN, "").toString()
    }
}
