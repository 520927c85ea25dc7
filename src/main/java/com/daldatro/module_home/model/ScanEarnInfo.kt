package com.daldatro.module_home.model

/** 浏览赚: the day's browse config, the rules text and a page of tasks. */
data class ScanEarnInfo(
    val browseConfig: BrowseConfig? = null,
    val rule: String? = null,
    val list: ArrayList<HomeSpecialTask>? = null,
    val next_page: Int? = null
)

data class BrowseConfig(
    val progress: Int? = null,
    val browseNum: String? = null,
    val browseTime: String? = null
)
