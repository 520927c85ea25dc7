package com.daldatro.module_home.model

/** A task as its taker sees it: name and the detail picture. */
data class GetTaskDetail(
    val id: Long? = null,
    val task_name: String? = null,
    val detail_img: String? = null
)
