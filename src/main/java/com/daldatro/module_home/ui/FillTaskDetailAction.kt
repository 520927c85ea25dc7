/*
 * Turns a loaded task detail's project into one submitTask call on the activity's CommonViewModel.
 * Each missing field becomes zero, an empty string or an empty list, so every argument sent is
 * non-null.
 */
package com.daldatro.module_home.ui

import com.daldatro.lib_common.model.CustomeTaskDetail
import com.daldatro.lib_common.model.CustomeTaskDetailProject
import java.text.SimpleDateFormat
import java.util.ArrayList

class FillTaskDetailAction internal constructor(
    private val detail: CustomeTaskDetail?,
    private val activity: AC_TaskDetailRelease
) : Function0<Unit> {
    override operator fun invoke() {
        fillTaskDetail()
    }

    private fun fillTaskDetail() {
        // With no detail, or a detail with no project, nothing is submitted.
        val project: CustomeTaskDetailProject = detail?.task_project ?: return
        // Seconds times 1000 gives milliseconds, formatted in the device's default time zone; for
        // example 86400 becomes 86400000, which is 1970-01-02 in UTC.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        // task_over_time is in seconds
        val taskOverTime: String =
            simpleDateFormat.format((project.task_over_time ?: 0L) * 1000)
        activity.commonViewModel.submitTask(
            projectTypeId = project.project_type_id ?: 0,
            name = project.project_name ?: "",
            tag = project.label ?: "",
            pricePer = project.price ?: "",
            total = (project.task_total ?: 0).toString(),
            taskOutDate = (project.task_out_date ?: 0).toString(),
            acceptTime = (project.automatic_min ?: 0).toString(),
            taskOverTime = taskOverTime,
            limitCount = (project.limit_count ?: 0).toString(),
            introduction = project.detail_intro ?: "",
            from = 2,
            taskSteps = project.task_step ?: ArrayList(),
            taskInputs = project.task_input ?: ArrayList(),
            taskId = project.task_id
        )
    }
}
