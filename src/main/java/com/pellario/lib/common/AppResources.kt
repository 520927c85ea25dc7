package com.pellario.lib.common

/** Resources of the common library, under the names its code uses. */
object AppResources {
    object StatsStrings {
        val perc = R.string.stats_perc
    }
}
