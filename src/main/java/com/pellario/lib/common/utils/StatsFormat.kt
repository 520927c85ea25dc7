/*
 * Turns entries of a stats array into rounded numbers or display text. Each helper reads its value
 * through statAt, so an index past the end gives 0 instead of throwing. The percent helpers scale
 * a fraction by 100 before rounding or formatting. formatStat picks a pattern from
 * StatsFormatType, and it is the only helper that shows "-" for a missing entry.
 */
package com.pellario.lib.common.utils

import android.content.Context
import com.pellario.lib.common.R
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

//
// global functions
//
private const val NUM_FORMAT_INT = "0"
private const val NUM_FORMAT_FLOAT = "0.0"
private const val NUM_FORMAT_DOUBLE = "0.00"

/**
 * Scales a fraction to a percent, e.g. 0.25 becomes 25.0, before any rounding.
 */
fun toPercent(num: Double) = num * 100

fun roundedPercent(num: Double, pattern: String = NUM_FORMAT_FLOAT) = roundNumber(toPercent(num), pattern)

fun roundedPercentAt(stats: DoubleArray, index: Int, pattern: String = NUM_FORMAT_FLOAT) = roundedPercent(statAt(stats, index), pattern)

fun formatPercent(num: Double, pattern: String = NUM_FORMAT_FLOAT) = formatNumber(toPercent(num), pattern)

/**
 * Rounds via DecimalFormat's default HALF_EVEN mode, then parses back, e.g. 12.34 with "0.0" gives
 * 12.3. The format uses a dot in every locale, so the text parses back.
 */
fun roundNumber(num: Double, pattern: String = NUM_FORMAT_FLOAT) =
    DecimalFormat(pattern, DecimalFormatSymbols(Locale.ROOT)).format(num).toDouble()

fun roundStatAt(stats: DoubleArray, index: Int, pattern: String = NUM_FORMAT_FLOAT) =
    roundNumber(statAt(stats, index), pattern)

/**
 * Uses the default locale's symbols, unlike roundNumber, so the decimal separator can be a comma
 * and the text may not parse back as a Double.
 */
fun formatNumber(num: Double, pattern: String = NUM_FORMAT_FLOAT): String =
    DecimalFormat(pattern).format(num)

fun formatStatAt(stats: DoubleArray, index: Int, pattern: String = NUM_FORMAT_FLOAT) =
    formatNumber(statAt(stats, index), pattern)

/**
 * Passes the formatted number as the argument of the stats_perc string resource.
 */
fun formatPercentText(context: Context, num: Double, pattern: String = NUM_FORMAT_FLOAT): String =
    context.getString(R.string.stats_perc, formatPercent(num, pattern))

fun formatPercentStat(
    context: Context,
    stats: DoubleArray,
    index: Int,
    pattern: String = NUM_FORMAT_FLOAT
) = formatPercentText(context, statAt(stats, index), pattern)

/**
 * Returns 0 for an index at or past the end, so the helpers above treat a short array as zeros.
 */
fun statAt(stats: DoubleArray, index: Int) = if (stats.size > index) stats[index] else .0

/**
 * Checks the size itself, so a missing entry shows "-" rather than the 0 that statAt would give.
 * PERCENT_FLOAT uses the default FLOAT pattern, e.g. 0.1234 becomes 12.3 inside the stats_perc
 * text. TIME truncates the value to an Int before passing it to TimeFormatUtils.
 */
fun formatStat(ctx: Context, stats: DoubleArray, index: Int, type: StatsFormatType = StatsFormatType.INT) = when {
        stats.size <= index -> "-"
        else -> when (type) {
            StatsFormatType.INT -> formatStatAt(stats, index, NUM_FORMAT_INT)
            StatsFormatType.FLOAT -> formatStatAt(stats, index, NUM_FORMAT_FLOAT)
            StatsFormatType.DOUBLE -> formatStatAt(stats, index, NUM_FORMAT_DOUBLE)
            StatsFormatType.PERCENT_INT -> formatPercentStat(ctx, stats, index, NUM_FORMAT_INT)
            StatsFormatType.PERCENT_FLOAT -> formatPercentStat(ctx, stats, index)
            StatsFormatType.PERCENT_DOUBLE -> formatPercentStat(ctx, stats, index, NUM_FORMAT_DOUBLE)
            StatsFormatType.TIME -> TimeFormatUtils.formatTime(statAt(stats, index).toInt())
        }
    }
