/*
 * Posts a recheck by combining the remark, picture list and TaskItemParams list with the task id
 * into one JSON body for taskService.recheckTask.
 */
package com.daldatro.module_home.vm

import com.google.gson.Gson
import com.daldatro.lib_common.model.TaskItemParams
import com.daldatro.lib_common.vm.toJsonRequestBody
import com.pellario.lib.common.base.vm.NoDataResponse

class ReCheckCommitAction(
    private val id: Long?,
    private val remark: String,
    private val pictures: ArrayList<String>,
    private val params: ArrayList<TaskItemParams>,
    private val homeViewModel: HomeViewModel,
) {

    suspend operator fun invoke(): NoDataResponse {
        val body = HashMap<String, Any?>()
        // A null id becomes 0, so the request is still sent.
        body["id"] = id ?: 0L
        body["remark"] = remark
        body["pictures"] = pictures
        body["params"] = params
        return homeViewModel.taskService.recheckTask(Gson().toJson(body).toJsonRequestBody())
    }
}
