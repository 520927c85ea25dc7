package com.daldatro.lib_common.model

/** The app's configuration as the server sends it; splash_ad 1 shows the splash ad. */
data class ConfigData(
    val unit: String?,
    val invite_url: String?,
    val jump_url: String?,
    val splash_ad: Int?,
    val sign_key: String?,
    val check_android_id: String?,
    val base_urls: List<String>?,
)
