package com.daldatro.lib_common.ext

import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * The pattern drops a trailing zero: 2.0 becomes "2" and 3.25 becomes "3.3". The separator follows
 * the default locale.
 */
fun Double.formatOneDecimal(): String {
    val decimalFormat = DecimalFormat("0.#")
    decimalFormat.roundingMode = RoundingMode.HALF_UP
    return decimalFormat.format(this)
}

// 对double类型的金额保留两位小数
fun formatTwoDecimals(price: Double?): String {
    // 对null值进行处理
    val priceValue = price ?: 0.0
    // A null price formats as "0.00". The default locale decides the decimal separator.
    return String.format("%.2f", priceValue)
}

/**
 * For example, 5 becomes "5.000". Above 16777216, the conversion to Float can change the value.
 */
fun Int.formatThreeDecimals(): String {
    return String.format("%.3f", this.toFloat())
}

/** The first [max] characters; a shorter string is returned as it is. */
fun String.limitLength(max: Int): String {
    return if (length > max) substring(0, max) else this
}
