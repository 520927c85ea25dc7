/*
 * Runs the calls every module shares through CommonService, on viewModelScope so the work ends
 * when the view model is cleared. loadConfig fetches the config on an IO coroutine and copies its
 * fields into UserPrefs and BaseUrlStore before calling back. submitTask turns the release form
 * into a JSON map and hands the request to postNoDataInRequest, which fills the LiveData that
 * screens read through submitTaskData.
 */
package com.daldatro.lib_common.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.daldatro.lib_common.model.SubmitCustomeSteps
import com.daldatro.lib_common.model.TaskItemParams
import com.daldatro.lib_common.utils.BaseUrlStore
import com.daldatro.lib_common.utils.UserPrefs
import com.pellario.lib.common.base.vm.NoDataResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CommonViewModel(
    private val application: Application,
    private val service: CommonService,
) : CoroutineBaseViewModel() {

    /**
     * Kept private. Callers get it through submitTaskData, so every answer goes into this one
     * LiveData.
     */
    private val submitTaskResult = MutableLiveData<NoDataResponse>()

    /** The server's answer to each submitTask. */
    fun submitTaskData(): MutableLiveData<NoDataResponse> = submitTaskResult

    /**
     * Fetches the config and saves into UserPrefs (and BaseUrlStore) what the app reads later,
     * then calls [success]; a failed request or a code other than 200 calls [fail]. Both run on an
     * IO thread.
     */
    fun loadConfig(success: () -> Unit, fail: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = getRequest({ service.getConfig() })
            val config = response.data
            // A 200 answer with null data still counts as a failure, so success never runs with
            // nothing saved.
            if (response.code != 200 || config == null) {
                fail()
                return@launch
            }
            val prefs = UserPrefs.create(application)
            // Missing strings are assigned as empty strings, so a field the server leaves out
            // replaces any earlier stored value.
            prefs.unit = config.unit ?: ""
            prefs.inviteUrl = config.invite_url ?: ""
            prefs.jumpUrl = config.jump_url ?: ""
            // splash_ad is a flag. Only 1 turns the splash ad on; null, 0 or any other value turns
            // it off.
            prefs.isShowSplashAd = config.splash_ad == 1
            prefs.signKey = config.sign_key ?: ""
            prefs.checkAndroidId = config.check_android_id ?: ""
            // The URL list is saved as a JSON array string. A null list is saved as an empty
            // array, "[]".
            BaseUrlStore.saveBaseUrlList(application, Gson().toJson(config.base_urls ?: emptyList<String>()))
            // Runs only after every pref is written, so the callback can read them at once.
            success()
        }
    }

    /** Releases a task (again, when [taskId] is set); the answer arrives in submitTaskData(). */
    fun submitTask(
        projectTypeId: Int,
        name: String,
        tag: String,
        pricePer: String,
        total: String,
        taskOutDate: String,
        acceptTime: String,
        taskOverTime: String,
        limitCount: String,
        introduction: String,
        from: Int,
        taskSteps: ArrayList<SubmitCustomeSteps>,
        taskInputs: ArrayList<TaskItemParams>,
        taskId: Long?,
    ) {
        // Keys are the server's field names. Values keep their Kotlin types, so Gson writes
        // projectTypeId and from as numbers, and the steps and inputs as nested arrays.
        val body = HashMap<String, Any?>()
        body["project_type_id"] = projectTypeId
        body["project_name"] = name
        body["label"] = tag
        body["price"] = pricePer
        body["task_total"] = total
        body["task_out_date"] = taskOutDate
        body["automatic_min"] = acceptTime
        body["task_over_time"] = taskOverTime
        body["limit_count"] = limitCount
        body["detail_intro"] = introduction
        body["from"] = from
        body["task_step"] = taskSteps
        body["task_input"] = taskInputs
        // With Gson's default settings, null map values are left out, so a first release (taskId
        // null) sends no task_id.
        body["task_id"] = taskId
        val request = Gson().toJson(body).toJsonRequestBody()
        // The lambda runs the suspend call; its answer lands in submitTaskResult.
        submitTaskResult.postNoDataInRequest { service.submitTask(request) }
    }
}
