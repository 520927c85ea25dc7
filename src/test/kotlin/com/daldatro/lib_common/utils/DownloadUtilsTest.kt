/*
 * Runs DownloadUtils against the BackendRule server. A file the server serves must land byte for
 * byte at the target with progress ending at 100. A missing file must reach onFailure carrying its
 * id.
 */
package com.daldatro.lib_common.utils

import com.daldatro.lib_common.BackendRule
import com.daldatro.lib_common.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class DownloadUtilsTest {
    @get:Rule val backend = BackendRule()

    @Test fun writesTheFileOrReportsTheFailure() {
        // These are concurrent lists because the test thread reads what the callbacks add.
        val seen = CopyOnWriteArrayList<Int>()
        val failed = CopyOnWriteArrayList<String>()
        val download = DownloadUtils(backend.server.baseUrl, object : DownloadCallback {
            override fun onProgress(progress: Int) { seen.add(progress) }
            override fun onFailure(msg: String, id: String) { failed.add(id) }
        })
        val file = File(backend.app.cacheDir, "app.apk")
        download.download("files/app.apk", file, "1", null)
        idleUntil { file.length() == 20L && seen.lastOrNull() == 100 }
        assertEquals("0123456789abcdefghij", file.readText())

        download.download("files/missing.apk", File(backend.app.cacheDir, "missing.apk"), "2", null)
        idleUntil { "2" in failed }
        assertEquals(listOf("2"), failed)
        // The 20-byte file reports 100 as its only distinct progress, and the failed download adds
        // no progress at all.
        assertEquals(listOf(100), seen.distinct())
    }
}
