/*
 * Tests the Retrofit client built by ApiClient against BackendRule's server, with ARouterRule for
 * login navigation. Each service call makes a request the server records, and takeRequest reads
 * them back in order to check headers, cookies, base-URL switching, request signing and the 302
 * logout path.
 */
package com.daldatro.lib_common.network

import android.util.Base64
import com.daldatro.lib_common.BackendRule
import com.daldatro.lib_common.utils.BaseUrlStore
import com.daldatro.lib_common.utils.UserPrefs
import com.daldatro.lib_common.vm.CommonService
import com.daldatro.lib_common.vm.toJsonRequestBody
import com.daldatro.host.ARouterRule
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val router = ARouterRule()
    private val mock get() = backend.server.mock

    private fun service() = ApiClient.createRetrofit().create(CommonService::class.java)

    @Test fun sendsGlobalHeadersToTheSavedBaseUrlAndDecodesGzip() = runBlocking<Unit> {
        val app = backend.app
        assertEquals("coin", service().getConfig().data?.unit)
        val request = mock.takeRequest()
        assertEquals("127.0.0.1:${mock.port}", request.getHeader("Host"))
        assertEquals("/api/V3.conf/index", request.path)
        assertEquals("gzip", request.getHeader("Accept-Encoding"))   // so the answer came gzipped
        assertEquals("2", request.getHeader("platform"))
        // No token header is sent while none is stored; the call after storing t1 carries it.
        assertNull(request.getHeader("token"))
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        // Package name, version name and the tag passed to ApiClient.init, joined by slashes.
        assertEquals("${app.packageName}/$version/test", request.getHeader("User-Agent"))
        backend.prefs.token = "t1"
        service().getConfig()
        assertEquals("t1", mock.takeRequest().getHeader("token"))
    }

    @Test fun sendsTheServersCookieBackFromANewClientToo() = runBlocking<Unit> {
        val service = service()
        service.getConfig()
        service.getConfig()
        service().getConfig()
        // The first request has no cookie yet; the next two send the one the server set, even from
        // a freshly built service, so cookies outlive a single client.
        assertNull(mock.takeRequest().getHeader("Cookie"))
        assertEquals("session=1", mock.takeRequest().getHeader("Cookie"))
        assertEquals("session=1", mock.takeRequest().getHeader("Cookie"))
    }

    @Test fun unknownHostSwitchesToASavedBaseUrlAndKeepsIt() = runBlocking<Unit> {
        val sp = UserPrefs.provideSharedPreferences(backend.app)
        sp.edit().putString("sp_p_base_url_new", "http://nohost.invalid/").commit()
        // A saved list holding only the working server is the fallback once the unreachable host
        // fails.
        BaseUrlStore.saveBaseUrlList(backend.app, "[\"${backend.server.baseUrl}\"]")
        assertEquals(200, service().getConfig().code)
        assertEquals(1, mock.requestCount)   // the probe's answer is the answer
        // The working URL replaces the bad one in prefs, so later clients start there.
        assertEquals(backend.server.baseUrl, sp.getString("sp_p_base_url_new", null))
    }

    @Test fun signsGetAndPostOnlyWithAStoredKey() = runBlocking<Unit> {
        backend.server.api("index/submitReleaseTask") { null }
        val json = """{"a":1}"""
        service().getConfig()
        service().submitTask(json.toJsonRequestBody())
        // Without a sign key the GET gains no query and the POST body goes out unchanged.
        assertNull(mock.takeRequest().requestUrl.query())
        assertEquals(json, mock.takeRequest().body.readUtf8())

        backend.prefs.signKey = "0123456789"
        // "abL" signs to "UVN+", which the query carries encoded
        ApiClient.createHttpClient().newCall(Request.Builder().url("${backend.server.baseUrl}api/V3.conf/index?q=abL").build()).execute().close()
        service().submitTask(json.toJsonRequestBody())
        val k = Base64.decode(mock.takeRequest().requestUrl.queryParameter("k"), Base64.NO_WRAP)
        // XOR with the key gives back what was signed: the values, a time, and the API path
        val signed = String(CharArray(k.size) { (k[it].toInt() xor "0123456789"[(it + 10) % 10].code).toChar() })
        assertTrue(signed, signed.startsWith("abL(&&)") && signed.endsWith("(&&)ddasos(&&)/asos/api/V3.conf/index"))
        val body = JSONObject(mock.takeRequest().body.readUtf8())
        assertEquals(1, body.getInt("a"))
        // The signed POST keeps its own fields and gains a k field.
        assertTrue(body.has("k"))
    }

    @Test fun code302ClearsTheTokenAndOpensLogin() = runBlocking<Unit> {
        ARouter.openDebug()   // a route with no screen here shows its path in a toast
        backend.prefs.token = "t1"
        backend.server.section("codes").addProperty("V3.conf/index", 302)
        // The 302 code still reaches the caller, while the token is cleared to an empty string and
        // the login route is opened.
        assertEquals(302, service().getConfig().code)
        assertEquals("", backend.prefs.token)
        ARouterRule.idleUntil { ShadowToast.getTextOfLatestToast()?.contains("/my/login/choose") == true }
    }
}
