package com.daldatro.lib_common.model

/** Where a banner or a notification leads: type 1 link, 2 page, 3 app, 4 task id, 5 jump URL. */
data class BannerIndex(
    val type: Int?,
    val content: String?,
    val android: String?,
)
