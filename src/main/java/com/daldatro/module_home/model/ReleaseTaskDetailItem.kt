package com.daldatro.module_home.model

/** A step or input of a task: type 2 is text, any other a picture URL in value. */
data class ReleaseTaskDetailItem(
    val title: String? = null,
    val value: String? = null,
    val type: Int? = null
)
