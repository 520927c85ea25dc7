package com.daldatro.module_home.model

/** The day's walk: steps so far and the seconds left until the next exchange. */
data class WalkEarnInfo(
    val steps: Int? = null,
    val countdown: Int? = null
)
