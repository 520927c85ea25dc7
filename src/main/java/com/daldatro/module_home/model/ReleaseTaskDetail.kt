package com.daldatro.module_home.model

import com.daldatro.lib_common.model.CustomeTaskDetail

/** A released task as its publisher sees it: logo, name, unit price and the task to release again. */
data class ReleaseTaskDetail(
    val task_logo: String? = null,
    val task_name: String? = null,
    val price: Double? = null,
    val task_detail: CustomeTaskDetail? = null
)
