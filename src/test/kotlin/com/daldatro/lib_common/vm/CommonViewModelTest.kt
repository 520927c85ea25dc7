/*
 * Runs CommonViewModel.loadConfig against the BackendRule server. A successful config is saved
 * into UserPrefs and BaseUrlStore and reports success. A failing one reports fail and leaves the
 * stored values as they were.
 */
package com.daldatro.lib_common.vm

import com.daldatro.lib_common.BackendRule
import com.daldatro.lib_common.network.ApiClient
import com.daldatro.lib_common.utils.BaseUrlStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CommonViewModelTest {
    @get:Rule val backend = BackendRule()

    /**
     * Turns the two callbacks into one future, so the test thread can block up to 10 seconds for
     * whichever callback runs.
     */
    private fun loadConfig(): String {
        val service = ApiClient.createRetrofit().create(CommonService::class.java)
        val result = CompletableFuture<String>()
        CommonViewModel(backend.app, service).loadConfig({ result.complete("success") }, { result.complete("fail") })
        return result.get(10, TimeUnit.SECONDS)
    }

    @Test fun savesTheConfigThenCallsSuccessOrElseFail() {
        val prefs = backend.prefs
        assertEquals("success", loadConfig())
        assertEquals("coin", prefs.unit)
        assertEquals("http://127.0.0.1/invite", prefs.inviteUrl)
        assertEquals("http://127.0.0.1/jump", prefs.jumpUrl)
        assertTrue(prefs.isShowSplashAd)
        assertEquals("k3y", prefs.signKey)
        assertEquals("a1", prefs.checkAndroidId)
        assertEquals("[\"http://127.0.0.1:9/\"]", BaseUrlStore.getBaseUrlList(backend.app))

        // From now on the server answers the config path with code 10000, which loadConfig reports
        // as fail.
        backend.server.section("codes").addProperty("V3.conf/index", 10000)
        // A marker value: if it survives the call, the failed load saved nothing.
        prefs.unit = "old"
        assertEquals("fail", loadConfig())
        assertEquals("old", prefs.unit)
    }
}
