/*
 * Checks that GlobalParamsInterceptor adds the headers from getGlobalHeader to every request,
 * except names in its ignore list and entries whose value is null.
 */
package com.pellario.lib.common.network

import androidx.core.util.Pair
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GlobalParamsInterceptorTest {
    @Test
    fun everyRequestGetsTheGlobalHeadersButIgnoredOrEmptyOnes() {
        // "skip" is in the ignore list, so its header must not be sent, and "none" has a null
        // value.
        val headers = object : GlobalParamsInterceptor(RuntimeEnvironment.getApplication(), "ch", "s", arrayListOf("skip")) {
            override fun getGlobalHeader() = listOf(
                Pair.create("channel", channel), Pair.create("skip", "x"), Pair<String, String>("none", null)
            )
        }
        val sent = mutableListOf<Request>()
        // A second interceptor ends the chain with a canned 200, so no network is used, and it
        // records each request as it looks after the global headers were added.
        val client = OkHttpClient.Builder().addInterceptor(headers).addInterceptor(Interceptor { chain ->
            sent += chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(null, "")).build()
        }).build()
        // Two calls check that the headers are added on every request, not only the first.
        repeat(2) { client.newCall(Request.Builder().url("http://localhost/a").build()).execute() }
        assertEquals(2, sent.size)
        // The only header name sent is "channel", taken from the constructor's "ch".
        sent.forEach { assertEquals(listOf("channel"), it.headers().names().toList()) }
        assertEquals("ch", sent[0].header("channel"))
    }
}
