package com.daldatro.module_home.model

/** The result of exchanging the day's steps. */
data class WalkExchangeInfo(
    val score: Int? = null,
    val steps: Int? = null
)
