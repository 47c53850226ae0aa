/*
 * String checks and display helpers that accept null.
 */
package com.jallerex.yunlibrary.tools

object StringUtils {

    /**
     * null、空串或只有空白字符时为true
     */
    @JvmStatic
    fun isSpace(s: String?): Boolean = s == null || s.isBlank()

    /**
     * 手机号中间四位显示为*，如 138****0000
     */
    @JvmStatic
    fun showPhone(phone: String?): String {
        // Null becomes empty, and strings shorter than 11 are returned unmasked. Longer ones keep
        // the first three characters and everything from index 7 on.
        if (phone == null || phone.length < 11) return phone ?: ""
        return phone.substring(0, 3) + "****" + phone.substring(7)
    }
}
