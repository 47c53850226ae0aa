package com.jallerex.yunlibrary.tools

import android.text.InputFilter
import android.text.Spanned

class PointLengthFilter : InputFilter {

    companion object {
        /**
         * Number of digits kept after the decimal point.
         */
        private const val DECIMAL_DIGITS = 2
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        //删除等按键不做过滤
        if ("" == source.toString()) return null
        val etStr = dest.toString()
        // Splits the current text on the dot; a second part means a decimal point is already
        // there.
        val dotValue: Array<String> = etStr.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Only input after the dot counts against the decimals; the replaced range and the whole
        // insert are taken into account.
        if (dotValue.size > 1 && dstart > etStr.indexOf('.')) {
            //小数位超出限制时截掉多余的输入
            val diff = dotValue[1].length - (dend - dstart) + (end - start) - DECIMAL_DIGITS
            return if (diff > 0) {
                source.subSequence(start, end - diff)
            } else null
        }
        return null
    }
}
