/*
 * Runs uploadFileToOss against BackendRule's server with a 3000-byte file and checks the signing
 * request, the PUT and the URL handed back. upload waits on a latch for up to 60 seconds until
 * either callback fires, returning null when the fail callback ran.
 */
package com.daldatro.lib_common.ext

import com.daldatro.lib_common.BackendRule
import com.daldatro.lib_common.consts.ApiConstants
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class OssUploadTest {
    @get:Rule
    val backend = BackendRule()
    private val bytes = ByteArray(3000) { it.toByte() }


    /** Uploads a file; answers the URL handed back, or null when fail was called. */
    private fun upload(): String? {
        val file = File(backend.app.cacheDir, "pic.jpg").apply { writeBytes(bytes) }
        val done = CountDownLatch(1)
        var url: String? = null
        backend.app.uploadFileToOss(file.path, { url = it; done.countDown() }, { done.countDown() })
        assertTrue(done.await(60, TimeUnit.SECONDS))
        return url
    }

    @Test
    fun uploadIsSignedByTheServerAndHandsBackPrefixAndPath() {
        val url = upload()!!
        val path = url.removePrefix(ApiConstants.ossUrlPrefix())
        // The path must be the task_image_klb folder, a run of digits, then .jpg.
        assertTrue(path, path.matches(Regex("task_image_klb/\\d+\\.jpg")))

        val sign = backend.server.mock.takeRequest()
        assertEquals("/api/V3.conf/getAliOssSignStr", sign.path)
        val put = backend.server.mock.takeRequest()
        assertEquals("PUT", put.method)
        assertEquals("/klb/$path", put.path)
        // Only the OSS scheme and the id1 access id are fixed; the signature after the colon
        // changes from run to run.
        assertTrue(put.getHeader("Authorization")!!.startsWith("OSS id1:"))
        // the server now serves the file at the URL handed back
        val got = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
        assertArrayEquals(bytes, got.body()!!.bytes())
    }

    @Test
    fun refusedUploadCallsFail() {
        // With the server down, neither the signing call nor the upload can connect.
        backend.server.shutdown()
        assertEquals(null, upload())
    }
}
