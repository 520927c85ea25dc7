/*
 * Starts AC_Splash against the local test server and checks where it navigates for each config
 * answer and set of launch extras. splash writes the splash_ad flag into the server's config
 * section before building the activity with the given extras, and started pops the next activity
 * the splash started, giving its class name or null. The main looper is advanced by hand so timed
 * navigation can be checked step by step.
 */
package com.daldatro.app

import android.content.Intent
import android.os.Looper
import com.daldatro.lib_common.idleUntil
import com.daldatro.lib_common.utils.BaseUrlStore
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val rule = AppRule()
    private val looper get() = shadowOf(Looper.getMainLooper())

    private fun splash(splashAd: Int, extras: Intent.() -> Unit = {}): AC_Splash {
        // This must precede setup, because the activity asks for its config as it starts.
        rule.server.section("config").addProperty("splash_ad", splashAd)
        val intent = Intent(rule.app, AC_Splash::class.java).apply(extras)
        return Robolectric.buildActivity(AC_Splash::class.java, intent).setup().get()
    }

    /**
     * Each call consumes one started intent; an intent without a component reports its whole
     * string instead.
     */
    private fun AC_Splash.started(): String? = shadowOf(this).nextStartedActivity?.let { it.component?.className ?: it.toString() }

    @Test fun adFlagOnGoesToMainAfterTheAdPath() {
        val splash = splash(1)
        // the config is saved (the base-URL list last), then the ad path is taken on the main thread
        idleUntil { BaseUrlStore.getBaseUrlList(rule.app) != null }
        // The base-URL list is written last, so a short real sleep and then an idle let the ad
        // path's main-thread step run before the flag is read.
        Thread.sleep(100)
        looper.idle()
        assertTrue(rule.app.getSharedPreferences("klbang_sp", 0).getBoolean("SP_P_SHOW_SPLASH_AD", false))
        // 900 ms on, nothing has started; the next 100 ms brings the main screen, so the wait is
        // 1000 ms from here.
        looper.idleFor(Duration.ofMillis(900))
        assertNull(splash.started())
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(MainActivity::class.java.name, splash.started())
        assertTrue(splash.isFinishing)
    }

    @Test fun adFlagOffGoesToMainAtOnce() {
        val splash = splash(0)
        // no clock advance: only the config answer is awaited
        idleUntil { splash.isFinishing }
        assertEquals(MainActivity::class.java.name, splash.started())
        // A second pop finds nothing, so only one activity was started.
        assertNull(splash.started())
    }

    @Test fun aFailedConfigStillReachesMain() {
        rule.server.state.add("codes", JsonObject().apply { addProperty("V3.conf/index", 500) })
        val splash = splash(0)
        idleUntil { rule.server.mock.requestCount == 1 }
        // After the failing 500 answer, the clock moves on in 100 ms steps until the splash
        // finishes.
        idleUntil { looper.idleFor(Duration.ofMillis(100)); splash.isFinishing }
        assertEquals(MainActivity::class.java.name, splash.started())
    }

    @Test fun notificationExtrasOpenMainThenDispatchTheBanner() {
        val splash = splash(0) {
            putExtra(AC_Splash.FROM_NOTICAFTION, true)
            // banner type 3: launch the app of that package
            putExtra(AC_Splash.SPLASH_EXTRAS, """{"type":3,"android":"${rule.app.packageName}"}""")
        }
        idleUntil { splash.isFinishing }
        // the started activities come back last first: the banner's app, then the main screen
        val banner = shadowOf(splash).nextStartedActivity
        assertEquals(AC_Splash::class.java.name, banner.component?.className)
        // The flags must equal NEW_TASK alone, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, banner.flags)
        assertEquals(MainActivity::class.java.name, splash.started())
    }

    @Test fun fromMinusOneOnlyFinishes() {
        val splash = splash(0) { putExtra("from", -1) }
        idleUntil { splash.isFinishing }
        assertNull(splash.started())
    }
}
