/*
 * Formats amounts with the ¥ sign and does decimal arithmetic through BigDecimal. Each arithmetic
 * result is converted back to Double. The string overloads take exact decimal text rather than
 * binary doubles.
 */
package com.meltetec.study.util

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat

import kotlin.math.roundToInt

object MoneyFormatter {

    fun getMoneySymbol(): String {
        return "\u00a5"
    }

    fun getFormatMoney(money: Double): String {
        return getMoneySymbol() + moenyFormatPoint(money)
    }

    fun getSpaceFormatMoney(money: Double): String {
        return getMoneySymbol() + " " + moenyFormatPoint(money)
    }

    fun moenyFormatPoint(money: Double): String {
        // -0.0 equals 0.0 here as well, so it also prints "0.00" instead of a signed zero.
        if (money == 0.toDouble()) {
            return "0.00"
        }
        // Always gives two decimals, e.g. 12.5 → "12.50"; the separators follow the default
        // locale.
        val df = DecimalFormat("0.00")
        return df.format(money)
    }

    fun moneyFormat(money: Double): String {
        // Uses default-locale grouping with up to three fraction digits, e.g. 1234.5678 →
        // "1,234.568" where a comma groups thousands.
        return NumberFormat.getInstance().format(money)
    }

    fun formatDouble(money: Double): String {

        // Whole values drop the decimal part: 3.0 → "3", while 3.5 stays "3.5".
        val value = money.roundToInt()
        return if (value - money == 0.0) {
            value.toString()
        } else {
            money.toString()
        }
    }

    fun divide(v1: Int, v2: Int, scale: Int = 2): Double {
        require(scale >= 0) {
            "The scale must be a positive integer or zero"
        }

        // Rounds half up to scale digits, e.g. divide(2, 3) → 0.67; a zero divisor throws
        // ArithmeticException.
        return BigDecimal(v1).divide(BigDecimal(v2), scale, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    fun divide(v1: Int, v2: String, scale: Int = 2): Double {
        require(scale >= 0) {
            "The scale must be a positive integer or zero"
        }

        // A v2 that does not parse as a BigDecimal throws NumberFormatException.
        return BigDecimal(v1).divide(BigDecimal(v2), scale, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    fun multiply(v1: String, v2: String): Double {
        return BigDecimal(v1).multiply(BigDecimal(v2)).toDouble()
    }

    fun divideInt(v1: String, v2: String): Double {
        // The 0 is a rounding mode, not a scale, so the quotient keeps v1's scale: "7" / "2" gives
        // 4.0, and "7.0" / "2" gives 3.5.
        return BigDecimal(v1).divide(BigDecimal(v2), 0).toDouble()
    }


    fun add(v1: String, v2: String): Double {
        return BigDecimal(v1).add(BigDecimal(v2)).toDouble()
    }

    fun subtract(v1: String, v2: String): Double {
        return BigDecimal(v1).subtract(BigDecimal(v2)).toDouble()
    }
}
