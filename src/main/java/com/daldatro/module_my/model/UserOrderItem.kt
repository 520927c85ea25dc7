package com.daldatro.module_my.model

/**
 * One order the user took (a task, or a job the user signed up for).
 */
data class UserOrderItem(
    val id: Long? = null,
    val task_icon: String? = null,
    val task_name: String? = null,
    val task_status: Int? = null,
    val task_status_text: String? = null,
    val pa: Double? = null,
    val is_vip: Int? = null,
    val tags: List<String>? = null,
    val avatar: String? = null,
    val contact_name: String? = null,
    val company_name: String? = null,
    val price: String? = null,
    val unit: String? = null,
    val area: String? = null,
    val employ_type: Int? = null
)
