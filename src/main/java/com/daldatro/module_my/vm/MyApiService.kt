/*
 * Declares the Retrofit HTTP endpoints for the user-centre module, covering login, VIP,
 * arbitration, task release and management, reputation, wallet, invites and profile edits. Each
 * method is a suspend function, so it must be called from a coroutine, and its relative path
 * resolves against the Retrofit base URL. Calls that return content wrap it in DataResponse, while
 * plain acknowledgements come back as NoDataResponse. POST methods taking a RequestBody leave the
 * encoding and content type to the caller.
 */
package com.daldatro.module_my.vm

import com.daldatro.module_my.model.AboutData
import com.daldatro.module_my.model.ArbitrationDetail
import com.daldatro.module_my.model.CreditPoint
import com.daldatro.module_my.model.CreditPointDetail
import com.daldatro.module_my.model.DownLevelItem
import com.daldatro.module_my.model.FeedbackInfo
import com.daldatro.module_my.model.LoginData
import com.daldatro.module_my.model.MyArbitrationData
import com.daldatro.module_my.model.MyReleaseData
import com.daldatro.module_my.model.OpenVip
import com.daldatro.module_my.model.ReleaseItem
import com.daldatro.module_my.model.ReleaseTaskTypeData
import com.daldatro.module_my.model.ReleaseTypeCustome
import com.daldatro.module_my.model.SharePosterCode
import com.daldatro.module_my.model.SharePosterItem
import com.daldatro.module_my.model.TradDetailData
import com.daldatro.module_my.model.UserAccountInfo
import com.daldatro.module_my.model.UserInfo
import com.daldatro.module_my.model.UserOrderData
import com.daldatro.module_my.model.VipInfoResult
import com.daldatro.module_my.model.WalletsInfo
import com.daldatro.module_my.model.WithDrawAccountInfo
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
 * Retrofit.create builds the implementation, and no call here depends on an earlier one.
 */
interface MyApiService {
    //登录
    @POST("auth/wx_login")
    suspend fun wxLogin(@Body requestBody: RequestBody): DataResponse<LoginData>
    //发送验证码
    @GET("login/sendCode")
    suspend fun sendLoginCode(@Query("mobile") mobile: String): NoDataResponse

    //登录
    @FormUrlEncoded
    @POST("login/index")
    suspend fun login(@Field("mobile") mobile: String, @Field("code") code: String): DataResponse<LoginData>

    //微信绑定校验
    @POST("auth/is_wx_bind")
    suspend fun checkWxBind(@Body requestBody: RequestBody) : NoDataResponse

    /**
     * Takes no arguments, so nothing in this call itself names the user or session.
     */
    @POST("login/logout")
    suspend fun logout(): NoDataResponse

    /**
     * Uses the same V1.vip prefix as getUserVipInfo, but returns VipInfoResult rather than
     * UserInfo.
     */
    @GET("V1.vip/index")
    suspend fun getVipIndex(): DataResponse<VipInfoResult>

    @GET("help/us")
    suspend fun getAboutUs(): DataResponse<AboutData>

    /**
     * The id is sent as a query parameter, so id 5 requests user/complaint_detail?id=5.
     */
    @GET("user/complaint_detail")
    suspend fun getComplaintDetail(@Query("id") id: Int) : DataResponse<ArbitrationDetail>

    /**
     * Both values go in the query string, so page 2 and type 1 give
     * user/arbitration?page=2&type=1.
     */
    @GET("user/arbitration")
    suspend fun getArbitrations(@Query("page") page: Int, @Query("type") type: Int): DataResponse<MyArbitrationData>

    /**
     * Unlike the other list calls, this one sends no page parameter.
     */
    @GET("V2.task/release")
    suspend fun getReleaseList() : DataResponse<ListResponse<ReleaseItem>>

    @GET("task/project")
    suspend fun getTaskProjectTypes(): DataResponse<ReleaseTaskTypeData>

    @GET("task/customize")
    suspend fun getCustomizeTaskTypes(): DataResponse<ReleaseTypeCustome>

    @POST("index/submitReleaseTask")
    suspend fun submitReleaseTask(@Body requestBody: RequestBody): NoDataResponse

    /**
     * Here type is a String, whereas getArbitrations and getScoreLog send an Int.
     */
    @GET("V1.task/releaseTask")
    suspend fun getReleaseTasks(@Query("page") page: Int, @Query("type") type: String): DataResponse<MyReleaseData>

    /**
     * Shares the index/report path with submitReport and differs from it only by HTTP method.
     */
    @GET("index/report")
    suspend fun getFeedback(): DataResponse<FeedbackInfo>

    @POST("index/report")
    suspend fun submitReport(@Body requestBody : RequestBody) : NoDataResponse

    @GET("user/get_user_account")
    suspend fun getUserAccount() : DataResponse<UserAccountInfo>
    /**
     * The page number selects which slice of the ListResponse comes back.
     */
    @GET("user/subUser")
    suspend fun getSubUsers(@Query("page") page: Int) : DataResponse<ListResponse<DownLevelItem>>

    @GET("user/reputation")
    suspend fun getReputation() : DataResponse<CreditPoint>

    /**
     * Sends the same page and type pair as getArbitrations, both as integers.
     */
    @GET("user/scoreLog")
    suspend fun getScoreLog(@Query("page") page: Int, @Query("type") type: Int) : DataResponse<CreditPointDetail>

    /**
     * As in getReleaseTasks, the type value is passed through as text.
     */
    @GET("V1.task/userOrder")
    suspend fun getUserOrders(@Query("page") page: Int, @Query("type") type: String) : DataResponse<UserOrderData>

    @GET("wallets/getAccount")
    suspend fun getWithdrawAccount() : DataResponse<WithDrawAccountInfo>

    /**
     * The integer type selects which wallet view the server returns.
     */
    @GET("wallets/info")
    suspend fun getWalletInfo(@Query("type") type: Int) : DataResponse<WalletsInfo>

    /**
     * Capital logs are paged by page number only.
     */
    @GET("user/capitalLogs")
    suspend fun getCapitalLogs(@Query("page") page: Int) : DataResponse<TradDetailData>

    @GET("V1.vip/user")
    suspend fun getUserVipInfo() : DataResponse<UserInfo>

    @GET("invite/getCode")
    suspend fun getInviteCode(): DataResponse<SharePosterCode>

    /**
     * Returns the poster list in a ListResponse without any paging parameter.
     */
    @GET("invite/poster")
    suspend fun getSharePosters() : DataResponse<ListResponse<SharePosterItem>>

    /**
     * The caller builds the entire share body.
     */
    @POST("invite/share")
    suspend fun shareInvite(@Body requestBody: RequestBody): NoDataResponse

    /**
     * The caller prepares the avatar body, including its encoding.
     */
    @POST("V2.user/updateAvatar")
    suspend fun updateAvatar(@Body requestBody: RequestBody): NoDataResponse

    /**
     * The nickname travels inside a caller-built body rather than as a form field.
     */
    @POST("user/info_save_nick")
    suspend fun updateNickname(@Body requestBody: RequestBody): NoDataResponse

    @FormUrlEncoded
    @POST("wallets/recharge")
    suspend fun rechargeWallet(@Field("payType") payType: String,
                       @Field("money") money: String,
                       @Field("appsign") appsign: String,
                       @Field("timestamp") timestamp: String,
                       @Field("nonce") nonce: String,
                       @Field("token")token: String): NoDataResponse

    /**
     * This is the only POST here that returns a payload, an OpenVip result.
     */
    @POST("V1.vip/open")
    suspend fun openVip(@Body requestBody: RequestBody) : DataResponse<OpenVip>

    /**
     * Exposure, top, update and stop all take a caller-built body and return only an
     * acknowledgement.
     */
    @POST("V1.task/exposure")
    suspend fun reportExposure(@Body requestBody: RequestBody) : NoDataResponse

    @POST("V1.task/top")
    suspend fun topTask(@Body requestBody: RequestBody) : NoDataResponse

    /**
     * The path carries the V1.task prefix, while stopTask uses task/stop.
     */
    @POST("V1.task/updateTaskNew")
    suspend fun updateTask(@Body requestBody: RequestBody) : NoDataResponse

    @POST("task/stop")
    suspend fun stopTask(@Body requestBody: RequestBody) : NoDataResponse
}
