/*
 * Wraps the home module's TaskService calls. Each request function launches its call through
 * postValueInRequest or postNoDataInRequest, which deliver the outcome into the matching private
 * LiveData, and a paired getter hands that LiveData to screens to observe. Form-like requests
 * build a map, turn it into JSON with Gson and send it with toJsonRequestBody. Verify, arbitrate,
 * commit and recheck hand their arguments and this view model to action objects that make the
 * call. Each LiveData holds only the latest response, so repeating a request overwrites the
 * previous result, and an observer that subscribes later still receives the last one.
 */
package com.daldatro.module_home.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.daldatro.lib_common.model.TaskItemParams
import com.daldatro.lib_common.vm.CoroutineBaseViewModel
import com.daldatro.lib_common.vm.toJsonRequestBody
import com.daldatro.module_home.model.HomeTaskData
import com.daldatro.module_home.model.ReleaseTaskDetailList
import com.daldatro.module_home.model.ScanEarnInfo
import com.daldatro.module_home.model.SearchHotItem
import com.daldatro.module_home.model.SearchListResult
import com.daldatro.module_home.model.SubmitTaskResult
import com.google.gson.Gson
import com.pellario.lib.common.base.vm.ListResponse
import com.pellario.lib.common.base.vm.NoDataResponse
import com.pellario.lib.common.ext.ResponseLiveData

/**
 * The home module's requests: each posts its response (or the 404 a failure becomes) to its
 * LiveData.
 */
class HomeViewModel(val taskService: TaskService) : CoroutineBaseViewModel() {

    /**
     * Calls answered with only a code and message post into MutableLiveData<NoDataResponse>; calls
     * returning a payload use a ResponseLiveData typed to that payload.
     */
    private val submitResult = MutableLiveData<NoDataResponse>()
    private val scanEarnInfo = ResponseLiveData<ScanEarnInfo?>()
    private val searchHot = ResponseLiveData<ListResponse<SearchHotItem>?>()
    private val searchList = ResponseLiveData<SearchListResult?>()
    private val taskList = ResponseLiveData<HomeTaskData?>()
    private val accept = MutableLiveData<NoDataResponse>()
    private val releaseTaskDetails = ResponseLiveData<ReleaseTaskDetailList?>()
    private val removeResult = MutableLiveData<NoDataResponse>()
    private val addCountResult = MutableLiveData<NoDataResponse>()
    private val verifyResult = MutableLiveData<NoDataResponse>()
    private val arbitrateResult = MutableLiveData<NoDataResponse>()
    private val commitResult = ResponseLiveData<SubmitTaskResult?>()
    private val recheckResult = MutableLiveData<NoDataResponse>()

    /** 发布兼职: the form goes as one JSON object keyed by these parameter names. */
    fun publishJob(
        title: String?,
        workDes: String?,
        jobId: String?,
        recruitmentCheck: String?,
        salary: String?,
        recruit: String?,
        workAddress: String?,
        comAddress: String?,
        comName: String?,
        linkMan: String?,
        phone: String?,
        days: String?
    ) {
        // With a default Gson, map entries whose value is null are left out, so an empty argument
        // is absent from the JSON rather than sent as null.
        val body = hashMapOf<String, Any?>(
            "title" to title,
            "workDes" to workDes,
            "jobId" to jobId,
            "recruitmentCheck" to recruitmentCheck,
            "salary" to salary,
            "recruit" to recruit,
            "workAddress" to workAddress,
            "comAddress" to comAddress,
            "comName" to comName,
            "linkMan" to linkMan,
            "phone" to phone,
            "days" to days
        )
        submitResult.postNoDataInRequest { taskService.addJob(Gson().toJson(body).toJsonRequestBody()) }
    }

    fun getSubmitResult(): LiveData<NoDataResponse> = submitResult

    /** 浏览赚 list, one page */
    fun loadScanEarnList(page: Int) {
        scanEarnInfo.postValueInRequest { taskService.fetchBrowseTasks(page) }
    }

    fun getScanEarnInfo() = scanEarnInfo

    fun loadSearchHot() {
        searchHot.postValueInRequest { taskService.fetchSearchHotItems() }
    }

    fun searchHotResult() = searchHot

    /** Tasks whose name holds the keywords, any type, default order. */
    fun searchTasks(keywords: String, page: Int) {
        searchList.postValueInRequest { taskService.searchTasks(0, 0, keywords, page) }
    }

    fun searchResult() = searchList

    fun fetchTaskList(page: Int, type: Int, orderType: Int, majorId: Int) {
        taskList.postValueInRequest {
            // Page size is fixed at PAGE_SIZE; callers choose only the page, filters and order.
            taskService.fetchHomeTasks(page, type, orderType, PAGE_SIZE, majorId)
        }
    }

    fun taskListData() = taskList

    /** A missing id is sent as 0. */
    fun acceptTask(id: Long?) {
        accept.postNoDataInRequest { taskService.acceptTask(id ?: 0L) }
    }

    /**
     * Exposed read-only; the job list's accept extension observes it and applies the result to the
     * position it stored before the request.
     */
    fun acceptResult(): LiveData<NoDataResponse> = accept

    fun loadReleaseTaskDetailList(id: Long, type: Int, page: Int) {
        releaseTaskDetails.postValueInRequest { taskService.fetchReleaseTaskList(id, type, page) }
    }

    fun releaseTaskDetailList() = releaseTaskDetails

    /** Passes (removes from the review list) the selected entries: {"ids": [...]}. */
    fun removeTasks(ids: ArrayList<Long>?) {
        // A null ids list is dropped by Gson, which sends an empty object.
        val body = hashMapOf<String, Any?>("ids" to ids)
        removeResult.postNoDataInRequest { taskService.passTask(Gson().toJson(body).toJsonRequestBody()) }
    }

    fun removeTasksResult(): LiveData<NoDataResponse> = removeResult

    /** Adds amount to the task's count: {"id": id, "num": amount}. */
    fun addCount(id: Long, amount: Int) {
        // For id 42 and amount 5, the body holds id 42 and num 5.
        val body = hashMapOf<String, Any?>("id" to id, "num" to amount)
        addCountResult.postNoDataInRequest {
            taskService.updateTaskNum(Gson().toJson(body).toJsonRequestBody())
        }
    }

    fun addCountResult(): LiveData<NoDataResponse> = addCountResult

    /** 审核: pass (or refuse) a taker's submission. */
    fun verifyTask(id: Long?, status: Int, remark: String, pictures: ArrayList<String>?) {
        // The request is made by VerifyTaskAction, which is given this view model along with the
        // arguments; only its response is posted here.
        verifyResult.postNoDataInRequest { VerifyTaskAction(id, status, remark, pictures, this)() }
    }

    fun verifyResult(): LiveData<NoDataResponse> = verifyResult

    /** 仲裁 */
    fun arbitrateTask(id: Long?, remark: String, pictures: ArrayList<String>) {
        arbitrateResult.postNoDataInRequest { ArbitrationTaskAction(id, remark, pictures, this)() }
    }

    fun arbitrateResult(): LiveData<NoDataResponse> = arbitrateResult

    /** 提交任务 */
    fun commitTask(id: Long?, params: ArrayList<TaskItemParams>) {
        // Unlike the other submission calls, this one carries a SubmitTaskResult, so it uses
        // postValueInRequest and a ResponseLiveData.
        commitResult.postValueInRequest { CommitTaskAction(id, params, this)() }
    }

    fun commitResult() = commitResult

    /** 提交复审 */
    fun recheckCommit(
        id: Long?,
        remark: String,
        pictures: ArrayList<String>,
        params: ArrayList<TaskItemParams>
    ) {
        recheckResult.postNoDataInRequest { ReCheckCommitAction(id, remark, pictures, params, this)() }
    }

    fun recheckResult(): LiveData<NoDataResponse> = recheckResult

    companion object {
        /**
         * Items requested per page of the home task list.
         */
        const val PAGE_SIZE = 10
    }
}
