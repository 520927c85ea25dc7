package com.daldatro.lib_common.model

/** The device checks sent with the request headers, as JSON. */
data class CheckData(
    val andids: String?,
    val pn: String?,
    val projectName: String?,
    val appName: String?,
    val pc: String?,
    val hook: Boolean,
    val root: Boolean,
)
