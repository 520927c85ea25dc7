/*
 * Feeds the login interceptor a route to one detail path and records whether it continued or
 * interrupted, before and after a token is stored. route sets the postcard's extra; without a
 * token both routes are interrupted and the login route is opened, which the debug toast reveals,
 * while once a token is saved the same route continues and no toast follows.
 */
package com.daldatro.lib_common.di

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.daldatro.host.ARouterRule
import com.daldatro.lib_common.utils.UserPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginInterceptorTest {
    @get:Rule val router = ARouterRule()

    @Test fun routeNeedingLoginGoesToLoginUntilATokenIsStored() {
        val app = RuntimeEnvironment.getApplication()
        ARouter.openDebug()   // a route with no screen here shows its path in a toast
        val seen = ArrayList<String>()
        val callback = object : InterceptorCallback {
            override fun onContinue(postcard: Postcard) { seen.add("continue") }
            override fun onInterrupt(exception: Throwable?) { seen.add("interrupt") }
        }
        val interceptor = LoginInterceptor().apply { init(app) }
        fun route(extra: Int = 1) = Postcard("/home/task/detail/get", "home").also { it.setExtra(extra) }

        interceptor.process(route(3), callback)   // login needed, and leave once logged in
        interceptor.process(route(), callback)
        assertEquals(listOf("interrupt", "interrupt"), seen)
        ARouterRule.idleUntil { ShadowToast.getTextOfLatestToast()?.contains("/my/login/choose") == true }

        // Clearing the toasts first lets the final null check prove the third call opened nothing.
        ShadowToast.reset()
        UserPrefs.create(app).token = "t1"
        interceptor.process(route(), callback)
        assertEquals(listOf("interrupt", "interrupt", "continue"), seen)
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}
