package com.daldatro.module_my.model

/**
 * One task or job the user released.
 */
data class ReleaseItem(
    val id: Long? = null,
    val task_icon: String? = null,
    val task_name: String? = null,
    val is_vip: Int? = null,
    val total: String? = null,
    val status: Int? = null,
    val status_text: String? = null,
    val task_show_status: Int? = null,
    val is_custom: Int? = null,
    val is_liquidation: Int? = null,
    val is_top: Int? = null,
    val is_show: Int? = null,
    val is_created_template_task: Int? = null,
    val task_already: Int? = null,
    val task_total: Int? = null,
    val remark: String? = null,
    val tags: List<String>? = null,
    val avatar: String? = null,
    val contact_name: String? = null,
    val company_name: String? = null,
    val price: Double? = null,
    val unit: String? = null,
    val area: String? = null,
    val employ_type: Int? = null
)
