/*
 * Starts BaseApplication under Robolectric and checks what it sets up: the analytics channel, the
 * default adapters in ViewBinderRegistry, and Umeng sessions driven by activity lifecycle events
 * once an app key is present. Umeng's progress is read from its own preferences file, since the
 * session shows nowhere else.
 */
package com.daldatro.lib_third

import android.app.Activity
import com.daldatro.lib_common.BaseApplication
import com.daldatro.lib_common.idleUntil
import com.daldatro.lib_third.utils.ThirdUtils
import com.pellario.lib.toolkit.adapter.EmptyAdapter
import com.pellario.lib.toolkit.adapter.PlaceholderAdapter
import com.pellario.lib.toolkit.adapter.ViewBinderRegistry
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import thirdparty.analytics.UmengAnalytics

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AnalyticsTest {

    @Test
    fun activitySessionsReachUmengThroughTheApplication() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        assertEquals("official", UmengAnalytics().getChannel(app))
        assertTrue(ViewBinderRegistry.sLoadViewBinderProvider!!.getEmptyAdapter() is EmptyAdapter)
        assertTrue(ViewBinderRegistry.sLoadViewBinderProvider!!.getDefaultAdapter() is PlaceholderAdapter)

        // Umeng takes sessions only for an app key, which the deployer puts in the manifest
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo.metaData.putString("UMENG_APPKEY", "test-app-key")
        // Initialised only after the key is in place. Registering the application as its own
        // lifecycle callbacks passes activity events on to it.
        ThirdUtils.init(app)
        app.registerActivityLifecycleCallbacks(app)
        val umeng = app.getSharedPreferences("umeng_general_config", 0)

        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        // Resuming the activity opens a session, recorded as a session id with no end time yet.
        idleUntil { umeng.getString("session_id", null) != null }
        assertEquals(0L, umeng.getLong("session_end_time", 0L))
        // Pausing ends the session, so an end time is written.
        screen.pause()
        idleUntil { umeng.getLong("session_end_time", 0L) > 0L }
    }

    @After
    fun forget() {
        // Resets the static state the application set, so later tests start without it.
        BaseApplication.tracker = null
        ViewBinderRegistry.sLoadViewBinderProvider = null
    }
}
