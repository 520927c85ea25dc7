/*
 * Declares the Retrofit contract for the home module's task, message and sign-in endpoints, and
 * Retrofit builds the implementation, so no method here has a body. Every method is a suspend
 * function, so it must be called from a coroutine and returns the parsed response wrapper
 * directly. DataResponse carries a typed payload, NoDataResponse carries none, and list endpoints
 * nest a ListResponse inside DataResponse. Reads use GET with query parameters, while writes
 * either post a RequestBody built by the caller or send a single form-encoded id. The methods
 * share no state and need no call order among themselves.
 */
package com.daldatro.module_home.vm

import com.daldatro.lib_common.model.SignProgress
import com.daldatro.module_home.model.CheckTaskDetail
import com.daldatro.module_home.model.DayTaskInfo
import com.daldatro.module_home.model.ExchangeResult
import com.daldatro.module_home.model.GetTaskDetail
import com.daldatro.module_home.model.HomeSpecialTask
import com.daldatro.module_home.model.HomeTaskData
import com.daldatro.module_home.model.MessageInfo
import com.daldatro.module_home.model.NewTaskData
import com.daldatro.module_home.model.ReleaseTaskDetail
import com.daldatro.module_home.model.ReleaseTaskDetailList
import com.daldatro.module_home.model.ScanAddBrowse
import com.daldatro.module_home.model.ScanEarnInfo
import com.daldatro.module_home.model.ScanVideosBoxResult
import com.daldatro.module_home.model.ScanVideosResult
import com.daldatro.module_home.model.ScoreDetailItem
import com.daldatro.module_home.model.SearchHotItem
import com.daldatro.module_home.model.SearchListResult
import com.daldatro.module_home.model.SignResult
import com.daldatro.module_home.model.SubmitTaskResult
import com.daldatro.module_home.model.TaskDetailShare
import com.daldatro.module_home.model.TaskType
import com.daldatro.module_home.model.ToutiaoResult
import com.daldatro.module_home.model.UnreadMessage
import com.daldatro.module_home.model.VideoAdCode
import com.daldatro.module_home.model.WalkEarnInfo
import com.daldatro.module_home.model.WalkExchangeInfo
import com.pellario.lib.common.base.vm.DataResponse
import com.pellario.lib.common.base.vm.ListResponse
import com.pellario.lib.common.base.vm.NoDataResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Paths have no leading slash, so Retrofit resolves each one against the base URL of the instance
 * that creates this interface. Because each method returns a plain type rather than a Response, a
 * non-2xx HTTP status makes Retrofit throw HttpException instead of returning a wrapper.
 */
interface TaskService {

    /**
     * Each argument becomes one query parameter, giving a request such as
     * task/index?type=1&order_type=2&task_name=x&page=3. Retrofit URL-encodes a taskName that
     * contains spaces or symbols.
     */
    @GET("task/index")
    suspend fun searchTasks(
        @Query("type") type: Int,
        @Query("order_type") orderType: Int,
        @Query("task_name") taskName: String,
        @Query("page") page: Int
    ): DataResponse<SearchListResult>

    /**
     * Takes no parameters, and the whole TaskType payload comes back inside one DataResponse.
     */
    @GET("task/type")
    suspend fun fetchTaskTypes(): DataResponse<TaskType>

    /** 新签到任务 */
    @GET("V1.sign/newTask")
    suspend fun fetchNewTasks(): DataResponse<NewTaskData>

    /** 自定义签到任务 */
    @GET("sign/changeCustom")
    suspend fun fetchCustomSignTasks(): DataResponse<ListResponse<HomeSpecialTask>>

    /** 头条列表 */
    @GET("leheadlines/list")
    suspend fun fetchToutiaoNews(@Query("page") page: Int): DataResponse<ToutiaoResult>

    /**
     * Unlike searchTasks, this endpoint also sets the page size and narrows results by subtype.
     * None of the five values is nullable, so all of them are always sent.
     */
    @GET("V2.task/index")
    suspend fun fetchHomeTasks(
        @Query("page") page: Int,
        @Query("type") type: Int,
        @Query("order_type") orderType: Int,
        @Query("pagesize") pagesize: Int,
        @Query("subtype") subtype: Int
    ): DataResponse<HomeTaskData>

    /**
     * Fetches the share payload for one task, keyed by the same Long id that the other task
     * endpoints use.
     */
    @GET("task/share")
    suspend fun fetchTaskShare(@Query("id") id: Long): DataResponse<TaskDetailShare>

    @GET("V1.task/auditInfo")
    suspend fun fetchAuditInfo(@Query("id") id: Long): DataResponse<CheckTaskDetail>

    /**
     * The caller chooses the body's content type and encoding, and Retrofit sends the RequestBody
     * unchanged. Of the methods that post a body, only this one and submitSignTask expect a typed
     * payload back.
     */
    @POST("index/submit_task")
    suspend fun submitTask(@Body body: RequestBody): DataResponse<SubmitTaskResult>

    /**
     * FormUrlEncoded is required before Field is accepted. The id travels as an id=<taskId> form
     * field in the POST body rather than in the URL.
     */
    @FormUrlEncoded
    @POST("index/task_accept")
    suspend fun acceptTask(@Field("id") taskId: Long): NoDataResponse

    /**
     * Returns the same GetTaskDetail type as fetchTaskInfo, so both paths feed the same detail
     * model.
     */
    @GET("task/change")
    suspend fun changeTask(@Query("id") taskId: Long): DataResponse<GetTaskDetail>

    @GET("V2.task/info")
    suspend fun fetchTaskInfo(@Query("id") taskId: Long): DataResponse<GetTaskDetail>

    /**
     * This review action and the ones that follow return no payload on success, so callers judge
     * the outcome only from the NoDataResponse wrapper.
     */
    @POST("task/verify")
    suspend fun verifyTask(@Body body: RequestBody): NoDataResponse

    @POST("V2.task/pass")
    suspend fun passTask(@Body body: RequestBody): NoDataResponse

    @POST("V1.task/arbitration")
    suspend fun arbitrateTask(@Body body: RequestBody): NoDataResponse

    @POST("task/complaint")
    suspend fun complainTask(@Body body: RequestBody): NoDataResponse

    /**
     * The job definition is posted as a RequestBody built by the caller, so the field names are
     * set wherever that body is assembled.
     */
    @POST("V2.task/addJob")
    suspend fun addJob(@Body body: RequestBody): NoDataResponse

    @POST("V1.task/updateNum")
    suspend fun updateTaskNum(@Body body: RequestBody): NoDataResponse

    /**
     * Takes no arguments, like fetchMessages. The system and service lists below page through a
     * page query instead.
     */
    @GET("message/unread")
    suspend fun fetchUnreadMessage(): DataResponse<UnreadMessage>

    @GET("message/index")
    suspend fun fetchMessages(): DataResponse<MessageInfo>

    /**
     * The page value is sent exactly as given, so callers step it themselves to load later pages.
     */
    @GET("message/system")
    suspend fun fetchSystemMessages(@Query("page") page: Int): DataResponse<MessageInfo>

    @GET("message/service")
    suspend fun fetchServiceMessages(@Query("page") page: Int): DataResponse<MessageInfo>

    /** 热门任务 */
    @GET("V2.task/hotJobs")
    suspend fun fetchHotJobs(): DataResponse<HomeTaskData>

    /** 搜索热门 */
    @GET("search/index")
    suspend fun fetchSearchHotItems(): DataResponse<ListResponse<SearchHotItem>>

    /** 特殊任务 */
    @GET("V1.task/specialTask")
    suspend fun fetchSpecialTasks(): DataResponse<ListResponse<HomeSpecialTask>>

    /** 视频广告代码 */
    @GET("banner/sourcesNew")
    suspend fun fetchVideoAdCode(): DataResponse<VideoAdCode>

    /** 发布任务明细列表
     * @param id 任务Id
     * @param type 类型
     * @param page 页码
     */
    @GET("V1.task/releaseTaskItemList")
    suspend fun fetchReleaseTaskList(
        @Query("id") id: Long,
        @Query("type") type: Int,
        @Query("page") page: Int
    ): DataResponse<ReleaseTaskDetailList>

    /** 发布任务详情
     * @param id 任务Id
     */
    @GET("V1.task/releaseTaskDetail")
    suspend fun fetchReleaseTaskDetail(@Query("id") id: Long): DataResponse<ReleaseTaskDetail>

    /** 取消任务 */
    @FormUrlEncoded
    @POST("task/user_cancel_task")
    suspend fun cancelTask(@Field("id") id: Long): NoDataResponse

    /** 兑换步数 */
    @GET("V1.steps/exchange")
    suspend fun exchangeWalkSteps(): DataResponse<WalkExchangeInfo>

    /** 走路赚钱信息 */
    @GET("V1.steps/index")
    suspend fun fetchWalkEarnInfo(): DataResponse<WalkEarnInfo>

    /** 日常任务 */
    @GET("sign/main")
    suspend fun fetchDayTasks(): DataResponse<DayTaskInfo>

    /** 签到 */
    @POST("sign/sign")
    suspend fun signIn(): DataResponse<SignResult>

    /** 兑换签到积分 */
    @POST("sign/exchange")
    suspend fun exchangeSignPoints(): DataResponse<ExchangeResult>

    /** 签到进度 */
    @GET("sign/progress")
    suspend fun fetchSignProgress(): DataResponse<SignProgress>

    /** 签到记录 */
    @GET("sign/log")
    suspend fun fetchSignLog(): DataResponse<ListResponse<ScoreDetailItem>>

    /** 提交签到任务 */
    @POST("sign/task")
    suspend fun submitSignTask(@Body body: RequestBody): DataResponse<SignResult>

    /** 提交复审 */
    @POST("task/recheck")
    suspend fun recheckTask(@Body body: RequestBody): NoDataResponse

    /** 浏览赚钱 */
    @GET("sign/browseTask")
    suspend fun fetchBrowseTasks(@Query("page") page: Int): DataResponse<ScanEarnInfo>

    /** 观看赚钱 */
    @POST("sign/videos")
    suspend fun fetchScanVideos(): DataResponse<ScanVideosResult>

    /** 观看赚钱-宝箱奖励 */
    @POST("sign/box")
    suspend fun fetchScanVideosBox(): DataResponse<ScanVideosBoxResult>

    /** 浏览奖励 */
    @POST("sign/addBrowse")
    suspend fun addBrowseReward(): DataResponse<ScanAddBrowse>
}
