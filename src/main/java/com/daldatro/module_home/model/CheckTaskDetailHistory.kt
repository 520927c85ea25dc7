package com.daldatro.module_home.model

/** One entry of a task's review history; pictures is a JSON array of URLs. */
data class CheckTaskDetailHistory(
    val avatar: String? = null,
    val nickname: String? = null,
    val create_time: String? = null,
    val content: String? = null,
    val pictures: String? = null
)
