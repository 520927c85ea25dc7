package com.daldatro.module_home.model

/** A task or job row of the home lists (home, browse-earn, search, special tasks). */
data class HomeSpecialTask(
    val id: Long? = null,
    val task_name: String? = null,
    val task_icon: String? = null,
    val project_name: String? = null,
    val user_task_status: Int? = null,
    val is_top: Int? = null,
    val is_vip: Int? = null,
    val vip_type: Int? = null,
    val task_count: Int? = null,
    val task_total: Int? = null,
    val price: Double? = null,
    val unit: String? = null,
    val tags: List<String>? = null,
    val avatar: String? = null,
    val contact_name: String? = null,
    val company_name: String? = null,
    val area: String? = null,
    val employ_type: Int? = null,
    var accepted: Boolean? = null
)
