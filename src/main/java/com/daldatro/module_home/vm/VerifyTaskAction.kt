/*
 * Sends a verification result by packing the id, status and remark, plus pictures when present,
 * into JSON for taskService.verifyTask.
 */
package com.daldatro.module_home.vm

import com.google.gson.Gson
import com.daldatro.lib_common.vm.toJsonRequestBody
import com.pellario.lib.common.base.vm.NoDataResponse

class VerifyTaskAction(
    private val id: Long?,
    private val status: Int,
    private val remark: String,
    private val pictures: ArrayList<String>?,
    private val homeViewModel: HomeViewModel,
) {

    suspend operator fun invoke(): NoDataResponse {
        val body = HashMap<String, Any?>()
        body["id"] = id ?: 0L
        body["status"] = status
        body["remark"] = remark
        // A null list leaves the pictures key out entirely, while an empty list is still sent as
        // an empty JSON array.
        if (pictures != null) {
            body["pictures"] = pictures
        }
        return homeViewModel.taskService.verifyTask(Gson().toJson(body).toJsonRequestBody())
    }
}
