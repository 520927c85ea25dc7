package com.daldatro.module_home.model

/** The buttons row of a task's params, for the param it belongs to. */
data class TaskParamsBtns(
    val buttons: List<TaskParamsBtn>? = null,
    val command_url: String? = null,
    val taskParamItem: ReleaseTaskDetailItem? = null
)

/** type 1: copy and launch the app `android`; 2: copy; 3: open command_url. */
data class TaskParamsBtn(
    val name: String? = null,
    val type: Int? = null,
    val android: String? = null
)
