/*
 * Rounds a double to two decimal places with half-up rounding, working through BigDecimal.
 */
package com.jallerex.yunlibrary.tools

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * <pre>
 *     desc  : 截取小数位--->保留两位 四舍五入
</pre> *
 */
object CalcUtils {

    /**
     * BigDecimal.valueOf uses the double's shortest decimal string, so 2.675 rounds to 2.68, not
     * 2.67.
     */
    fun retain(value: Double): Double {
        //  0.00 ： 5.00566471  -->5.01;  4.88566471  --> 4.89
        // HALF_UP:四舍五入   HALF_DOWN:五舍六入
        val big = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP)
        return big.toDouble()
    }

}
