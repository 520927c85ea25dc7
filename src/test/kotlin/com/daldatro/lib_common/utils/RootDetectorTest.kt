package com.daldatro.lib_common.utils

import android.content.Context
import android.content.pm.PackageInfo
import org.robolectric.RuntimeEnvironment
import com.daldatro.lib_common.utils.RootDetector.checkAccessRootData
import com.daldatro.lib_common.utils.RootDetector.checkBusybox
import com.daldatro.lib_common.utils.RootDetector.checkDeviceDebuggable
import com.daldatro.lib_common.utils.RootDetector.checkGetRootAuth
import com.daldatro.lib_common.utils.RootDetector.checkInstallRootApp
import com.daldatro.lib_common.utils.RootDetector.checkRootPathSU
import com.daldatro.lib_common.utils.RootDetector.checkRootWhichSU
import com.daldatro.lib_common.utils.RootDetector.checkSuperuserApk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RootDetectorTest {
    private val context = RuntimeEnvironment.getApplication() as Context

    private fun install(pkg: String) =
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = pkg })

    @Test
    fun rootChecksAnswerOnThisHostAndCombine() {
        val checks = listOf(
            checkDeviceDebuggable(), checkSuperuserApk(), checkRootPathSU(), checkRootWhichSU(),
            checkGetRootAuth(), checkBusybox(), checkAccessRootData(), checkInstallRootApp(context)
        )
        assertFalse(checkInstallRootApp(context))
        assertEquals(checks.any { it }, RootDetector.checkRoot(context))

        // an app that needs root counts as much as one that grants it
        install("com.chelpus.luckypatcher")
        assertTrue(checkInstallRootApp(context))
        assertTrue(RootDetector.checkRoot(context))
    }

    @Test
    fun hookChecksCombine() {
        assertFalse(RootDetector.findHookStack())
        assertFalse(RootDetector.findHookAppName(context))
        assertEquals(RootDetector.findHookAppFile(), RootDetector.checkHook(context))

        install("de.robv.android.xposed.installer")
        assertTrue(RootDetector.findHookAppName(context))
        assertTrue(RootDetector.checkHook(context))
    }

    @Test
    fun shellAndFileHelpers() {
        // a command that cannot be started answers null; one that runs answers its lines
        assertEquals(null, RootDetector.runShellCommand(arrayOf("/no/such/binary")))
        assertEquals(listOf("a", "b"), RootDetector.runShellCommand(arrayOf("printf", "a\\nb\\n")))
        val f = java.io.File.createTempFile("root", ".txt")
        assertTrue(RootDetector.writeFile(f.path, "x".repeat(2500)))
        assertEquals("x".repeat(2500), RootDetector.readFile(f.path))
        assertEquals(null, RootDetector.readFile(f.path + ".missing"))
    }
}
