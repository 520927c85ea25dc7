/*
 * Drives ImagePicker through a Robolectric activity by calling its request methods, reading the
 * activity it starts for a result, and feeding results back through onActivityResult. A picked
 * image reaches the path callback, compressed if it is large and not a GIF. Taking a photo needs
 * preparePhotoPath first and routes the camera output into a crop activity, whose output path
 * becomes the result. Missing permissions are asked for through the system dialog, and only a
 * grant opens the picker or the camera.
 */
package com.daldatro.lib_common.utils

import android.Manifest
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES
import android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import com.daldatro.lib_common.idleUntil
import com.daldatro.lib_common.utils.ImagePicker.Companion.PHOTO_REQUEST_CUT_PHOTO
import com.daldatro.lib_common.utils.ImagePicker.Companion.PHOTO_REQUEST_PICK_PHOTO
import com.daldatro.lib_common.utils.ImagePicker.Companion.PHOTO_REQUEST_TAKE_PHOTO
import org.junit.Assert.*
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

    /**
     * The permissions are granted up front so most tests skip the permission dialog; the
     * permission test denies them again.
     */
    init {
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    }

    /** A noisy image, well above the 100 KB below which nothing is compressed. */
    private fun bigImage(name: String) = File(activity.cacheDir, name).apply {
        // The fixed seed makes the image the same on every run, and random, fully opaque pixels
        // leave PNG little to compress.
        val random = Random(1)
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(IntArray(90000) { random.nextInt() or (0xFF shl 24) }, 0, 300, 0, 0, 300, 300)
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Collects the path handed to the callback. With wait it idles until the callback has run;
     * otherwise it returns only what was delivered synchronously, or null.
     */
    private fun result(request: Int, data: Intent?, code: Int = RESULT_OK, wait: Boolean = false): String? {
        var path: String? = null
        picker.onActivityResult(request, code, data) { path = it }
        if (wait) idleUntil { path != null }
        return path
    }

    /**
     * Consumes the next activity started for a result, or returns null when none was started.
     */
    private fun started() = shadowOf(activity).nextStartedActivityForResult

    @Test
    fun pickedImageIsCompressedIntoTheTargetDirButAGifIsNot() {
        picker.requestPickPermission()
        assertEquals(Intent.ACTION_PICK to PHOTO_REQUEST_PICK_PHOTO, started().run { intent.action to requestCode })
        val source = bigImage("gallery.png")
        val picked = Uri.parse("content://media/external/images/media/7")
        // Serves the noisy PNG for the content URI, the way a gallery provider would.
        shadowOf(activity.contentResolver).registerInputStream(picked, source.inputStream())
        val compressed = File(result(PHOTO_REQUEST_PICK_PHOTO, Intent().setData(picked), wait = true)!!)
        assertEquals(File(picker.getCompressDir(activity)!!), compressed.parentFile)
        assertTrue(compressed.length() in 1 until source.length())
        // A second byte of 0xD8, after 0xFF, is the JPEG start-of-image marker, so the output was
        // written as JPEG.
        assertEquals(0xD8, compressed.readBytes()[1].toInt() and 0xFF)

        val gif = bigImage("anim.gif")
        // A file URI ending in .gif comes back as its own path, with no copy in the compress
        // directory.
        assertEquals(gif.path, result(PHOTO_REQUEST_PICK_PHOTO, Intent().setData(Uri.fromFile(gif)), wait = true))
    }

    @Test
    fun aMissingPermissionIsAskedForAndOnlyAGrantOpensThePicker() {
        val storage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        shadowOf(activity.application).denyPermissions(*storage)
        // Asserts that the last request asked for exactly the permissions in asked, in that order.
        // It then answers the dialog activity with result for each of them.
        fun answer(result: Int, asked: Array<String> = storage) = shadowOf(activity).lastRequestedPermission.run {
            assertEquals(asked.toList(), requestedPermissions.toList())
            val dialog = started() // the system's permission dialog, answered as the user would
            assertEquals(requestCode, dialog.requestCode)
            shadowOf(activity).receiveResult(dialog.intent, RESULT_OK, Intent().putExtra(EXTRA_REQUEST_PERMISSIONS_NAMES, requestedPermissions)
                .putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(asked.size) { result }))
        }
        picker.requestPickPermission()
        answer(PERMISSION_DENIED)
        assertNull(started())
        picker.requestPickPermission()
        // Granted before the answer, so any permission check the picker makes after the callback
        // sees the grant.
        shadowOf(activity.application).grantPermissions(*storage)
        answer(PERMISSION_GRANTED)
        assertEquals(Intent.ACTION_PICK, started().intent.action)
        // a refused camera opens no camera either
        shadowOf(activity.application).denyPermissions(Manifest.permission.CAMERA)
        // The camera request needs the photo path prepared first, as in the crop test.
        picker.preparePhotoPath()
        picker.requestTakePermission()
        answer(PERMISSION_DENIED, storage + Manifest.permission.CAMERA)
        assertNull(started())
    }

    @Test
    fun takenPhotoGoesThroughCropToItsPath() {
        picker.preparePhotoPath()
        picker.requestTakePermission()
        val camera = started().intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // A taken photo goes on to the crop activity instead of reaching the callback, so no path
        // comes back yet.
        assertNull(result(PHOTO_REQUEST_TAKE_PHOTO, null))
        val crop = started().intent
        assertEquals("com.android.camera.action.CROP", crop.action)
        // The crop works on the camera's output URI and must carry read permission for it.
        assertEquals(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT), crop.data)
        assertNotEquals(0, crop.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val cropped = crop.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The cut result hands back the path of the output URI that crop was given.
        assertEquals(cropped.path, result(PHOTO_REQUEST_CUT_PHOTO, null))
    }

    @Test
    fun cancelledResultsHandBackNothing() {
        val data = Intent().setData(Uri.fromFile(bigImage("any.png")))
        // Cancelled results neither call back with a path nor start a crop.
        assertNull(result(PHOTO_REQUEST_PICK_PHOTO, data, RESULT_CANCELED))
        picker.preparePhotoPath()
        assertNull(result(PHOTO_REQUEST_TAKE_PHOTO, null, RESULT_CANCELED))
        assertNull(started())
    }
}
