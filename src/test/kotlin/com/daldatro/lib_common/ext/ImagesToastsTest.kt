/*
 * Checks image saving, clipboard copy and custom toasts from lib_common's extension functions on a
 * started Activity, with BackendRule's local server serving remote images. assertSavesJpeg
 * registers a stream for the first MediaStore image row, runs the save, waits on the main looper
 * for its success callback, then checks that a single insert declared image/jpeg and that the
 * bytes written start with the JPEG marker. png is a 20 by 10 bitmap encoded as PNG, so each save
 * has to re-encode it.
 */
package com.daldatro.lib_common.ext

import android.app.Activity
import android.content.ClipboardManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.daldatro.lib_common.BackendRule
import com.daldatro.lib_common.R
import com.daldatro.lib_common.idleUntil
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImagesToastsTest {
    @get:Rule
    val backend = BackendRule()
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val png = ByteArrayOutputStream().also {
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    /** Runs the save; checks it called success after writing a JPEG into a new MediaStore row. */
    private fun assertSavesJpeg(save: (() -> Unit) -> Unit) {
        val row = ByteArrayOutputStream()
        // The shadow resolver hands this stream to whoever opens image row 1, the row the single
        // insert is expected to create.
        shadowOf(activity.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), row)
        var saved = false
        save { saved = true }
        idleUntil { saved }
        val insert = shadowOf(activity.contentResolver).insertStatements.single()
        assertEquals("image/jpeg", insert.contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        // Every JPEG begins with 0xFF 0xD8; masking with 0xFF turns the signed bytes into 0 to 255
        // before comparing.
        assertEquals(listOf(0xFF, 0xD8), row.toByteArray().take(2).map { it.toInt() and 0xFF })
    }

    @Test
    fun saveLocalImageInsertsAJpeg() {
        val file = File(activity.cacheDir, "local.png").apply { writeBytes(png) }
        assertSavesJpeg { saveLocalImage(file.path, activity, it) }
    }

    @Test
    fun saveNetworkImageInsertsAJpeg() {
        val url = backend.server.baseUrl + "pics/remote.png"
        // The PUT stores the PNG on the server under that path, so saveNetworkImage can fetch it
        // from the same URL.
        OkHttpClient().newCall(Request.Builder().url(url).put(RequestBody.create(MediaType.parse("image/png"), png)).build())
            .execute().close()
        assertSavesJpeg { saveNetworkImage(url, activity, it) }
    }

    @Test
    fun copyToClipboardPutsTheTextAndToasts() {
        activity.copyToClipboard("ABC123")
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals("ABC123", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun customToastsShowTheirViewCentred() {
        fun latest() = ShadowToast.getLatestToast().run {
            // Both toasts must be centred; the pair returned is the message text and the resource
            // id the icon was created from.
            assertEquals(Gravity.CENTER, gravity)
            view!!.findViewById<TextView>(R.id.tv_toast_message).text.toString() to
                shadowOf(view!!.findViewById<ImageView>(R.id.iv_toast_icon).drawable).createdFromResId
        }
        activity.showToastWithText("hello", R.drawable.ic_sign_check)
        assertEquals("hello" to R.drawable.ic_sign_check, latest())
        activity.showToastWithResource(R.string.lib_common_sure, R.drawable.ic_inline_icon)
        assertEquals(activity.getString(R.string.lib_common_sure) to R.drawable.ic_inline_icon, latest())
    }
}
