package com.daldatro.lib_common.model

import java.io.Serializable

/** A released custom task, passed between screens as a serializable extra. */
data class CustomeTaskDetail(
    val task_project: CustomeTaskDetailProject?,
) : Serializable

/** task_over_time is in seconds. */
data class CustomeTaskDetailProject(
    val task_id: Long?,
    val project_type_id: Int?,
    val project_name: String?,
    val label: String?,
    val price: String?,
    val task_total: Int?,
    val task_out_date: Int?,
    val automatic_min: Int?,
    val task_over_time: Long?,
    val limit_count: Int?,
    val detail_intro: String?,
    val task_step: ArrayList<SubmitCustomeSteps>?,
    val task_input: ArrayList<TaskItemParams>?,
) : Serializable

/** A step of a task: its text and its picture (value holds the picture's URL too). */
data class SubmitCustomeSteps(
    var value: String?,
    var img: String?,
) : Serializable

/** An item a taker fills in to prove the task done. */
data class TaskItemParams(
    val input: TaskItemInput?,
) : Serializable

/** The sample picture of an item: img and imgSrc hold its URL. */
data class TaskItemInput(
    var img: String?,
    var imgSrc: String?,
) : Serializable
