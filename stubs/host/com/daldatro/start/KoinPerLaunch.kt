// Host-only (Robolectric): stands in for the device starting each launch in a new process.
// Robolectric makes a new Application per test but keeps static fields, so the Koin container
// that KLBApplication.onCreate started in one test would still be there when the next test's
// KLBApplication.onCreate calls startKoin (which refuses a second start). Registered in
// src/test/resources/META-INF/services, this runs before each test's Application is created.
package com.daldatro.start

import org.koin.core.context.stopKoin
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

class KoinPerLaunch : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        stopKoin()
    }
}
