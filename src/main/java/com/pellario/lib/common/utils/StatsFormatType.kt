package com.pellario.lib.common.utils

/** How formatStat shows a stat. */
enum class StatsFormatType {
    INT, FLOAT, DOUBLE, PERCENT_INT, PERCENT_FLOAT, PERCENT_DOUBLE, TIME
}
