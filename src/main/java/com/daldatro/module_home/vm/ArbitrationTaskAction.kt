/*
 * Builds an arbitration request for a task by putting the id, remark and picture list into a JSON
 * map and posting it through homeViewModel's taskService.
 */
package com.daldatro.module_home.vm

import com.google.gson.Gson
import com.daldatro.lib_common.vm.toJsonRequestBody
import com.pellario.lib.common.base.vm.NoDataResponse

class ArbitrationTaskAction(
    private val id: Long?,
    private val remark: String,
    private val pictures: ArrayList<String>,
    private val homeViewModel: HomeViewModel,
) {

    suspend operator fun invoke(): NoDataResponse {
        val body = HashMap<String, Any?>()
        // A null id is sent as 0, so the body always carries an id key.
        body["id"] = id ?: 0L
        body["remark"] = remark
        body["pictures"] = pictures
        return homeViewModel.taskService.arbitrateTask(Gson().toJson(body).toJsonRequestBody())
    }
}
