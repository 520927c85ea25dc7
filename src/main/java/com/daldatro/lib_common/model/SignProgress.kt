package com.daldatro.lib_common.model

/** The sign-in progress: the days signed (num) against the reward steps of list. */
data class SignProgress(
    val tips: String?,
    val num: Int?,
    val list: List<SignProgressStep>?,
    val txt: String?,
)

data class SignProgressStep(
    val num: Int?,
    val integral: Int?,
)
