/*
 * Checks that SharedPrefsCookieStore keeps cookies in the app's preferences, so fresh instances
 * built on the same context read what an earlier one wrote. Expired cookies are left out of the
 * valid set, and removing one cookie or all of them also changes what a new instance reads back.
 */
package com.daldatro.lib_common.network

import okhttp3.Cookie
import okhttp3.HttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SharedPrefsCookieStoreTest {
    private val app = RuntimeEnvironment.getApplication()
    private val url = HttpUrl.get("http://127.0.0.1/api/")

    private fun cookie(name: String, lifeMs: Long) = Cookie.Builder().name(name).value("v-$name")
        .hostOnlyDomain("127.0.0.1").expiresAt(System.currentTimeMillis() + lifeMs).build()

    @Test fun addsReadsValidRemovesAndReloads() {
        val store = SharedPrefsCookieStore(app)
        val a = cookie("a", 60_000)
        store.addCookies(url, listOf(a, cookie("b", 60_000), cookie("short", 30)))
        // Outlives the 30 ms cookie, so only a and b are still valid; the expired one is also
        // absent from getCookies on the reload below.
        Thread.sleep(60)
        assertEquals(setOf("a", "b"), store.getValidCookies(url).map { it.name() }.toSet())

        // a new store reads them back from the preferences file, unchanged
        assertEquals(store.allCookies.toSet(), SharedPrefsCookieStore(app).allCookies.toSet())
        assertTrue(store.removeCookie(url, a))
        assertEquals(listOf("b"), SharedPrefsCookieStore(app).getCookies(url).map { it.name() })
        assertTrue(store.removeAll())
        assertTrue(SharedPrefsCookieStore(app).allCookies.isEmpty())
    }
}
