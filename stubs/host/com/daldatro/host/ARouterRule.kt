// Host-only test support (Robolectric): resets ARouter between tests, see the comment below.
package com.daldatro.host

import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * ARouter keeps its state in static fields, and Robolectric reuses one class loader (so the same
 * statics) for every test of a sandbox, while it makes a new Application per test. So after the
 * first test App.onCreate's ARouter.init(this) is a no-op (ARouter.hasInit) and ARouter would keep
 * navigating from the first test's Application. This rule makes each test start from a router
 * initialised for this test's Application, through ARouter's own init.
 */
class ARouterRule : ExternalResource() {
    override fun before() {
        val app = RuntimeEnvironment.getApplication()
        if (routerContext() !== app) {   // another test (or class) initialised it: start over
            reset()
            ARouter.init(app)
        }
        awaitInterceptorsReady()
    }

    override fun after() = reset()

    companion object {
        private const val LAUNCHER = "com.alibaba.android.arouter.launcher."
        private const val CORE = "com.alibaba.android.arouter.core."

        fun routerContext(): Any? = staticField(LAUNCHER + "_ARouter", "mContext").get(null)

        /** forget everything ARouter.init built, so that the next ARouter.init(app) starts over */
        fun reset() {
            awaitInterceptorsReady()  // InterceptorServiceImpl.init runs on ARouter's executor
            staticField(LAUNCHER + "ARouter", "hasInit").setBoolean(null, false)
            Class.forName(CORE + "Warehouse").getDeclaredMethod("clear").apply { isAccessible = true }.invoke(null)
            staticField(CORE + "InterceptorServiceImpl", "interceptorHasInit").setBoolean(null, false)
            staticField(LAUNCHER + "_ARouter", "debuggable").setBoolean(null, false)  // ARouter.openDebug()
        }

        private fun awaitInterceptorsReady() {
            val initDone = staticField(CORE + "InterceptorServiceImpl", "interceptorHasInit")
            val hasInit = staticField(LAUNCHER + "ARouter", "hasInit")
            // with no interceptor in the route tables, InterceptorServiceImpl never sets its flag
            val index = staticField(CORE + "Warehouse", "interceptorsIndex").get(null) as Map<*, *>
            val deadline = System.currentTimeMillis() + 10_000
            while (hasInit.getBoolean(null) && index.isNotEmpty() && !initDone.getBoolean(null)) {
                check(System.currentTimeMillis() < deadline) { "ARouter interceptors did not initialise" }
                Thread.sleep(2)
            }
        }

        private fun staticField(cls: String, name: String) =
            Class.forName(cls).getDeclaredField(name).apply { isAccessible = true }

        /** ARouter hands work to its executor and posts to the main looper: idle both until [done] */
        fun idleUntil(timeoutMs: Long = 5_000, done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + timeoutMs
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                if (System.currentTimeMillis() > deadline) throw AssertionError("timed out after $timeoutMs ms")
                Thread.sleep(2)
            }
        }
    }
}
