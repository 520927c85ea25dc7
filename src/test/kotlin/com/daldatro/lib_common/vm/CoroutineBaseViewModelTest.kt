/*
 * Checks how CoroutineBaseViewModel turns request outcomes into responses. HTTP, connection and
 * unknown-host failures each become code 404 with the message service error, and any other
 * exception keeps its own message. postValueInRequest posts results to a ResponseLiveData.
 */
package com.daldatro.lib_common.vm

import com.daldatro.lib_common.idleUntil
import com.pellario.lib.common.base.vm.DataResponse
import com.pellario.lib.common.base.vm.NoDataResponse
import com.pellario.lib.common.ext.ResponseLiveData
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import java.net.ConnectException
import java.net.UnknownHostException

@RunWith(RobolectricTestRunner::class)
class CoroutineBaseViewModelTest {
    private val vm = object : CoroutineBaseViewModel() {}

    @Test fun failuresBecomeCode404() = runBlocking<Unit> {
        val http = HttpException(Response.error<Any>(500, ResponseBody.create(null, "")))
        for (e in listOf(http, ConnectException(), UnknownHostException())) {
            val passed = ArrayList<DataResponse<Any?>>()
            val response = vm.getRequest<String>({ throw e }, { passed.add(it) })
            assertEquals(DataResponse<String>("service error", 404, null), response)
            // The callback receives the same failure response that getRequest returns.
            assertEquals(listOf(response), passed)
            assertEquals(NoDataResponse(404, "service error"), vm.getRequestNoData { throw e })
        }
        assertEquals("boom", vm.getRequest<String>({ throw IllegalStateException("boom") }).msg)
        // An exception with no message gives an empty message, still with code 404.
        assertEquals(NoDataResponse(404, ""), vm.getRequestNoData { throw IllegalStateException() })
    }

    @Test fun postsAnEmptyStringPayloadWithoutData() {
        val live = ResponseLiveData<String?>()
        with(vm) { live.postValueInRequest { DataResponse("ok", 200, "") } }
        // The value is posted through the main looper, so the test idles until it arrives.
        idleUntil { live.value != null }
        // An empty string payload is posted as null data, while the next request shows that a
        // non-empty payload is kept.
        assertEquals(DataResponse<String?>("ok", 200, null), live.value)
        with(vm) { live.postValueInRequest { DataResponse("ok", 200, "x") } }
        idleUntil { live.value?.data == "x" }
    }
}
