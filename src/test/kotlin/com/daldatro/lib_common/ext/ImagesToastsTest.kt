package com.daldatro.lib_common.ext

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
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
import org.junit.Assert.assertTrue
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

    private fun png(): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    /** Captures what is written to the MediaStore row the save inserts. */
    private fun gallery(): ByteArrayOutputStream = ByteArrayOutputStream().also {
        val row = Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1")
        shadowOf(activity.contentResolver).registerOutputStream(row, it)
    }

    private fun assertSavedJpeg(out: ByteArrayOutputStream) {
        val insert = shadowOf(activity.contentResolver).insertStatements.single()
        assertEquals("image/jpeg", insert.contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        assertTrue(insert.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith(".jpg"))
        assertEquals(listOf(0xFF, 0xD8), out.toByteArray().take(2).map { it.toInt() and 0xFF })
    }

    @Test
    fun saveLocalImageInsertsAJpeg() {
        val file = File(activity.cacheDir, "local.png").apply { writeBytes(png()) }
        val out = gallery()
        var saved = false
        saveLocalImage(file.path, activity) { saved = true }
        assertTrue(saved)
        assertSavedJpeg(out)
    }

    @Test
    fun saveNetworkImageInsertsAJpeg() {
        val url = backend.server.baseUrl + "pics/remote.png"
        OkHttpClient().newCall(
            Request.Builder().url(url).put(RequestBody.create(MediaType.parse("image/png"), png())).build()
        ).execute().close()
        val out = gallery()
        var saved = false
        saveNetworkImage(url, activity) { saved = true }
        idleUntil { saved }
        assertSavedJpeg(out)
    }

    @Test
    fun copyToClipboardPutsTheTextAndToasts() {
        activity.copyToClipboard("ABC123")
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("ABC123", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun customToastsShowTheirViewCentred() {
        activity.showToastWithText("hello", R.drawable.ic_sign_check)
        var toast = ShadowToast.getLatestToast()
        assertEquals(Gravity.CENTER, toast.gravity)
        assertEquals("hello", toast.view!!.findViewById<TextView>(R.id.tv_toast_message).text.toString())
        val icon = toast.view!!.findViewById<ImageView>(R.id.iv_toast_icon).drawable
        assertEquals(R.drawable.ic_sign_check, shadowOf(icon).createdFromResId)

        activity.showToastWithResource(R.string.lib_common_sure, R.drawable.ic_inline_icon)
        toast = ShadowToast.getLatestToast()
        assertEquals(Gravity.CENTER, toast.gravity)
        assertEquals(
            activity.getString(R.string.lib_common_sure),
            toast.view!!.findViewById<TextView>(R.id.tv_toast_message).text.toString()
        )
    }
}
