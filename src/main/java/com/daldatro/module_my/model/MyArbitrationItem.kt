package com.daldatro.module_my.model

/**
 * One arbitration (complaint) the user raised or received.
 */
data class MyArbitrationItem(
    val id: Int? = null,
    val task_icon: String? = null,
    val task_name: String? = null,
    val status_text: String? = null,
    val create_time: String? = null
)

data class MyArbitrationData(
    val list: ArrayList<MyArbitrationItem>? = null,
    val next_page: Boolean? = null
)
