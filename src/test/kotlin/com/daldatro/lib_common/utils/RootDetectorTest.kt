/*
 * Checks that RootDetector's combined verdicts agree with its single checks on the Robolectric
 * host. It also checks that installing one known package through the shadow package manager is
 * enough to turn checkRoot or checkHook true.
 */
package com.daldatro.lib_common.utils

import android.content.pm.PackageInfo
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RootDetectorTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun install(pkg: String) =
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = pkg })

    @Test
    fun rootChecksAnswerOnThisHostAndCombine() = with(RootDetector) {
        // Each single result depends on the machine running the test, so only their OR is compared
        // with checkRoot.
        val checks = listOf(
            checkDeviceDebuggable(), checkSuperuserApk(), checkRootPathSU(), checkRootWhichSU(),
            checkGetRootAuth(), checkBusybox(), checkAccessRootData(), checkInstallRootApp(context)
        )
        assertFalse(checkInstallRootApp(context))
        assertEquals(checks.any { it }, checkRoot(context))
        // an app that needs root counts as much as one that grants it
        install("com.chelpus.luckypatcher")
        assertTrue(checkRoot(context))
    }

    @Test
    fun hookChecksCombine() = with(RootDetector) {
        assertFalse(findHookStack() || findHookAppName(context))
        // With the stack and app-name checks both false, checkHook follows the file check alone.
        assertEquals(findHookAppFile(), checkHook(context))
        install("de.robv.android.xposed.installer")
        assertTrue(checkHook(context))
    }
}
