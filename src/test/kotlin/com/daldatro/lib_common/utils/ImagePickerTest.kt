package com.daldatro.lib_common.utils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import com.daldatro.lib_common.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Random

@RunWith(RobolectricTestRunner::class)
class ImagePickerTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val picker = ImagePicker(activity, "task_")

    init {
        shadowOf(activity.application).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
    }

    /** A noisy image, well above the 100 KB below which nothing is compressed. */
    private fun bigImage(name: String): File {
        val random = Random(1)
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(IntArray(300 * 300) { random.nextInt() or (0xFF shl 24) }, 0, 300, 0, 0, 300, 300)
        return File(activity.cacheDir, name).apply {
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            assertTrue(length() > 100 * 1024)
        }
    }

    private fun result(requestCode: Int, data: Intent?, resultCode: Int = Activity.RESULT_OK): String? {
        var path: String? = null
        picker.onActivityResult(requestCode, resultCode, data) { path = it }
        return path
    }

    @Test
    fun pickedImageIsCompressedIntoTheTargetDir() {
        picker.requestPickPermission()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        assertEquals(ImagePicker.PHOTO_REQUEST_PICK_PHOTO, pick.requestCode)

        val source = bigImage("gallery.png")
        val picked = Uri.parse("content://media/external/images/media/7")
        shadowOf(activity.contentResolver).registerInputStream(picked, source.inputStream())
        var path: String? = null
        picker.onActivityResult(pick.requestCode, Activity.RESULT_OK, Intent().setData(picked)) { path = it }
        idleUntil { path != null }
        val compressed = File(path!!)
        assertEquals(File(picker.getCompressDir(activity)!!), compressed.parentFile)
        assertTrue(compressed.length() in 1 until source.length())
        assertEquals(0xD8, compressed.readBytes()[1].toInt() and 0xFF)
    }

    @Test
    fun pickedGifIsHandedBackUncompressed() {
        val gif = bigImage("anim.gif")
        var path: String? = null
        picker.onActivityResult(ImagePicker.PHOTO_REQUEST_PICK_PHOTO, Activity.RESULT_OK, Intent().setData(Uri.fromFile(gif))) { path = it }
        idleUntil { path != null }
        assertEquals(gif.path, path)
    }

    @Test
    fun takenPhotoGoesThroughCropToItsPath() {
        picker.preparePhotoPath()
        picker.requestTakePermission()
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        val photoUri = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("content", photoUri.scheme)

        assertNull(result(ImagePicker.PHOTO_REQUEST_TAKE_PHOTO, null))
        val crop = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.android.camera.action.CROP", crop.intent.action)
        assertEquals(photoUri, crop.intent.data)
        assertNotEquals(0, crop.intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val cropped = crop.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!

        assertEquals(cropped.path, result(ImagePicker.PHOTO_REQUEST_CUT_PHOTO, null))
    }

    @Test
    fun cancelledResultsHandBackNothing() {
        val data = Intent().setData(Uri.fromFile(bigImage("any.png")))
        assertNull(result(ImagePicker.PHOTO_REQUEST_PICK_PHOTO, data, Activity.RESULT_CANCELED))
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        picker.preparePhotoPath()
        assertNull(result(ImagePicker.PHOTO_REQUEST_TAKE_PHOTO, null, Activity.RESULT_CANCELED))
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }
}
