package com.daldatro.module_my.model

/**
 * The about page: its text and the newest version the server offers.
 */
data class AboutData(
    val content: String? = null,
    val version: String? = null,
    val version_code: Int? = null,
    val download_url: String? = null
)
