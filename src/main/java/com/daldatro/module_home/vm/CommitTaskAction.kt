/*
 * Submits a task's filled-in inputs by serializing the id and TaskItemParams list with Gson and
 * passing them to taskService.submitTask, which returns a typed SubmitTaskResult.
 */
package com.daldatro.module_home.vm

import com.google.gson.Gson
import com.daldatro.lib_common.model.TaskItemParams
import com.daldatro.lib_common.vm.toJsonRequestBody
import com.daldatro.module_home.model.SubmitTaskResult
import com.pellario.lib.common.base.vm.DataResponse

class CommitTaskAction(
    private val id: Long?,
    private val params: ArrayList<TaskItemParams>,
    private val homeViewModel: HomeViewModel,
) {

    suspend operator fun invoke(): DataResponse<SubmitTaskResult> {
        val body = HashMap<String, Any?>()
        body["id"] = id ?: 0L
        // The key here is task_input, while ReCheckCommitAction sends the same item type under
        // params.
        body["task_input"] = params
        return homeViewModel.taskService.submitTask(Gson().toJson(body).toJsonRequestBody())
    }
}
