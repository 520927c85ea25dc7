/*
 * Tests the generated GlideApp entry point and AppRequestOptions. A small PNG written to the cache
 * dir is loaded through AppRequestBuilder into an ImageView, and the test polls until the bitmap
 * shows. A second test checks that the no-argument option factories return one cached instance
 * each.
 */
package com.pellario.lib.common.glide

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GlideTest {
    @Test
    fun glideAppLoadsALocalImageFileIntoAnImageView() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val file = File(activity.cacheDir, "red.png")
        // A 4×3 solid red bitmap; the 4:3 ratio is what is checked after loading.
        val bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFFFF0000.toInt()) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val view = ImageView(activity)
        activity.setContentView(view)
        val request = GlideApp.with(view).asBitmap().load(file)
        assertEquals(AppRequestBuilder::class.java, request.javaClass)
        request.into(view)
        // Glide decodes off the main thread, so this polls up to 50 times, sleeping 20 ms and
        // draining the main looper each time, about one second in total.
        for (i in 0 until 50) {
            if (view.drawable is BitmapDrawable) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val shown = (view.drawable as BitmapDrawable).bitmap
        // decoded from the file, then fitted to the view: the 4:3 shape stays
        assertEquals(shown.width * 3, shown.height * 4)
    }

    @Test
    fun noArgumentFactoriesShareOneInstanceEach() {
        val factories = listOf(
            AppRequestOptions::centerCropTransform, AppRequestOptions::fitCenterTransform,
            AppRequestOptions::circleCropTransform, AppRequestOptions::centerInsideTransform,
            AppRequestOptions::noTransformation, AppRequestOptions::noAnimation
        )
        val made = factories.map { it() }
        // Calling each factory again returns the very same object as its first call.
        factories.zip(made).forEach { (f, first) -> assertSame(first, f()) }
        // The six factories give six distinct instances.
        assertEquals(6, made.toSet().size)
        // priorityOf builds a new options object on each call, even for the same priority.
        assertNotSame(AppRequestOptions.priorityOf(com.bumptech.glide.Priority.HIGH), AppRequestOptions.priorityOf(com.bumptech.glide.Priority.HIGH))
    }
}
