package com.daldatro.lib_common.vm

import com.daldatro.lib_common.model.ConfigData
import com.pellario.lib.common.base.vm.DataResponse
import com.pellario.lib.common.base.vm.NoDataResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/** The calls every module shares. Paths are relative to the API's base URL. */
interface CommonService {

    @GET("V3.conf/index")
    suspend fun getConfig(): DataResponse<ConfigData>

    /** Releases a task; the body is the JSON CommonViewModel.submitTask builds. */
    @POST("index/submitReleaseTask")
    suspend fun submitTask(@Body body: RequestBody): NoDataResponse

    /**
     * Streams the file at [url] (absolute, or relative to the base URL); [host], when not null,
     * is sent as the Host header.
     */
    @Streaming
    @GET
    fun downloadFile(
        @Url url: String,
        @Query("id") id: String,
        @Header("Host") host: String?
    ): Observable<ResponseBody>
}
