package com.daldatro.lib_common.model

/** One entry of the "my" function list. */
data class AuditAction(
    val id: Int?,
    val img: String?,
    val function_name: String?,
)
