/*
 * Lets an Activity get a local image path from the gallery, or from the camera followed by the
 * system crop action, and passes that path to a callback. requestPickPermission and
 * requestTakePermission ask for permissions and then launch the picker or the camera with the
 * request codes in the companion object. The host Activity must forward its onActivityResult here.
 * Gallery picks are resolved to a File and compressed with Luban into getCompressDir. Camera shots
 * go through startCrop, whose output URI is kept in resultUri until the crop result arrives.
 * preparePhotoPath must run before requestTakePermission, because photoPath is read both when
 * launching the camera and when its result returns.
 */
package com.daldatro.lib_common.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.FileUtils
import android.provider.MediaStore
import android.text.TextUtils
import androidx.annotation.RequiresApi
import androidx.core.net.toFile
import com.pellario.lib.common.provider.EsportFileProvider
import com.pellario.lib.toolkit.utils.Logger
import com.pellario.lib.toolkit.utils.PathUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File
import java.io.FileOutputStream
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * picNameTag prefixes every generated image name, so "avatar" yields names like avatar plus the
 * current millis plus .jpg.
 */
class ImagePicker(private val activity: Activity,val picNameTag: String) {

	private val permissions = RxPermissions(activity)
	/**
	 * Target file for the camera, set only by preparePhotoPath; reading it earlier throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var photoPath: File
	/**
	 * Written by startCrop and read in the crop branch of onActivityResult; it keeps the last
	 * crop's value until the next crop.
	 */
	private var resultUri: Uri? = null

	/**
	 * needGrant is true for the FileProvider URI of the camera shot, so the crop app may read it;
	 * a null uri launches nothing.
	 */
	private fun startCrop(uri: Uri?, needGrant: Boolean) {
		if (uri == null) {
			return
		}
		val intent = Intent("com.android.camera.action.CROP")
		if (needGrant && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
		}
		val relativePath = Environment.DIRECTORY_DCIM
		val mime_type = activity.contentResolver.getType(uri)
		resultUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			val file =
				File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path, "${System.currentTimeMillis()}.png")
			Uri.parse("file://" + file.absolutePath)
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			val displayName = "$picNameTag${System.currentTimeMillis()}.jpg"
			val values = ContentValues()
			values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
			values.put(MediaStore.Images.Media.MIME_TYPE, mime_type)
			values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
			activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
		} else {
			Uri.fromFile(createImageFile())
		}
		intent.setDataAndType(uri, "image/*")
		intent.putExtra("crop", "true")                    // 是否进行裁剪
		intent.putExtra("scaleUpIfNeeded", true)                // 是否放大
		intent.putExtra("scale", true)                // 支持缩放
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG)
		intent.putExtra("return-data", false)
		intent.putExtra(MediaStore.EXTRA_OUTPUT, resultUri)
		// A MediaStore output row is granted too: the flags cover the clip's URI besides the data.
		if (resultUri?.scheme == ContentResolver.SCHEME_CONTENT) {
			intent.clipData = ClipData.newRawUri(null, resultUri)
		}

		activity.startActivityForResult(intent, PHOTO_REQUEST_CUT_PHOTO)
	}

	/**
	 * The name is picNameTag plus System.currentTimeMillis, so two calls in the same millisecond
	 * produce the same file.
	 */
	private fun createImageFile(): File {
		return File(PathUtils.joinPath(
			activity.getExternalFilesDir("")?.absolutePath?:"",
			"${picNameTag}${System.currentTimeMillis()}.jpg"))
	}

	/**
	 * Used below Q for gallery URIs; it reads the DATA column of the first row as the file path.
	 */
	private fun getPathFromUri(uri: Uri): File{
		val projection = arrayOf(MediaStore.Images.Media.DATA)
		val cursor: Cursor = activity.managedQuery(uri, projection, null, null, null)
		val column_index: Int = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
		cursor.moveToFirst()
		return File(cursor.getString(column_index))
	}

	private fun launchCamera(uri: Uri) {
		val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
		activity.startActivityForResult(takePictureIntent, PHOTO_REQUEST_TAKE_PHOTO)
	}

	/**
	 * A file URI maps straight to its path. A content URI has its bytes copied into a fresh
	 * createImageFile file. Any other scheme gives null.
	 */
	@RequiresApi(Build.VERSION_CODES.Q)
	private fun resolveFileFromUri(context: Context, uri: Uri): File? {
		return if (uri.scheme == ContentResolver.SCHEME_FILE) {
			File(requireNotNull(uri.path))
		} else if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
			val contentResolver = context.contentResolver
			var filename: String? = ""
			val cursor: Cursor? = contentResolver.query(uri, null, null, null, null)
			if (cursor != null && cursor.moveToFirst()) {
				val column = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
				filename = cursor.getString(column)
			}
			if (filename.isNullOrBlank()) {
				filename = System.currentTimeMillis().toString()
			}
			cursor?.close()
			// If no stream can be opened, createTmpFile stays null and callers treat the result as
			// a failure.
			val inputStream = contentResolver.openInputStream(uri)
			var createTmpFile: File? = null
			if (inputStream != null) {
				createTmpFile = createImageFile()
				// Both use blocks close their streams even when the copy throws.
				inputStream.use {
					FileOutputStream(createTmpFile).use { outputStream -> FileUtils.copy(inputStream, outputStream) }
				}
			}
			return createTmpFile
		} else {
			null
		}
	}

	/**
	 * Above P it uses the app-specific Pictures dir, otherwise the external storage root, each
	 * with /luban/image/ appended. The returned path ends with a slash, and the directory is
	 * created if missing.
	 */
	fun getCompressDir(context: Context): String? {
		val dir: String =
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
					.toString() + "/luban/image/"
			} else {
				Environment.getExternalStorageDirectory()
					.toString() + "/luban/image/"
			}
		val file = File(dir)
		file.mkdirs()
		return dir
	}

	fun preparePhotoPath() {
		photoPath = createImageFile()
	}

	/**
	 * Results that are not RESULT_OK, and unknown request codes, are ignored; resultAction runs at
	 * most once per result.
	 */
	fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, resultAction: (path: String) -> Unit) {
		if (resultCode != Activity.RESULT_OK) return
		when (requestCode) {
			PHOTO_REQUEST_PICK_PHOTO -> {
				data?.apply {
					Logger.log("jc", "photo PHOTO_REQUEST_PICK_PHOTO 1:$resultUri,${this.data}")
					this.data?.apply {
						val sourcePath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
							resolveFileFromUri(activity, this)
						} else {
							getPathFromUri(this)
						}

						// ignoreBy(100) sets the size threshold below which Luban skips
						// compression; the filter makes GIF and empty paths skip compression too.
						Luban.with(activity)
							.load(sourcePath)
							.ignoreBy(100)
							.setTargetDir(getCompressDir(activity))
							.filter { path: String? -> isNotGifPath(path) }
							.setCompressListener(object : OnCompressListener {
								override fun onStart() {}
								override fun onSuccess(file: File) {
									Logger.log("jc", "photo PHOTO_REQUEST_PICK_PHOTO 2:$resultUri,$file")
									resultAction(file.absolutePath)
								}

								override fun onError(e: Throwable) {
								}
							}).launch()
					}
				}
			}
			PHOTO_REQUEST_TAKE_PHOTO -> {
				// The captured file is exposed through a FileProvider URI with grant flags so the
				// crop activity can read it.
				startCrop(EsportFileProvider.getFileUri(activity, photoPath), true)
			}
			PHOTO_REQUEST_CUT_PHOTO -> {
				resultUri?.apply {
					Logger.log("jc", "photo PHOTO_REQUEST_CUT_PHOTO:$this")
					// On resolution failure, the elvis return leaves onActivityResult without
					// calling resultAction.
					val file = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						resolveFileFromUri(activity, this)
					} else {
						this.toFile()
					} ?: return
					resultAction(file.absolutePath)
				}

			}
		}
	}

	/**
	 * RxPermissions emits true only if every listed permission is granted; false makes
	 * pickImageFromGallery return without launching.
	 */
	@SuppressLint("CheckResult")
	fun requestPickPermission() {
		permissions.request(
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE
		).subscribe(
			{ granted ->
				pickImageFromGallery(this, granted)
			}
			, { throwable ->
				ignorePickPermissionError(throwable)
			})
	}

	@SuppressLint("CheckResult")
	fun requestTakePermission() {
		permissions.request(
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA
		).subscribe(
			{ granted ->
				takePhotoWithCamera(this, granted)
			}
			, { throwable ->
				ignoreTakePermissionError(throwable)
			}
		)
	}

	companion object {
		const val PHOTO_REQUEST_PICK_PHOTO = 1000
		const val PHOTO_REQUEST_TAKE_PHOTO = 1001
		const val PHOTO_REQUEST_CUT_PHOTO = 1003

        /**
         * The path is lowercased first, so "a.GIF" also returns false; a null or empty path
         * returns false.
         */
        private fun isNotGifPath(path: String?): Boolean {
            return !TextUtils.isEmpty(path) && !path!!.toLowerCase().endsWith(".gif")
        }

		private fun pickImageFromGallery(picker: ImagePicker, granted: Boolean) {
			if (!granted) return
			val pickPhoto = Intent(Intent.ACTION_PICK)
			pickPhoto.type = "image/*"
			picker.activity.startActivityForResult(pickPhoto, PHOTO_REQUEST_PICK_PHOTO)
		}

		private fun takePhotoWithCamera(picker: ImagePicker, granted: Boolean) {
			if (!granted) return
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				EsportFileProvider.getFileUri(
					picker.activity,
					picker.photoPath
				).let(picker::launchCamera)

			} else {
				Uri.fromFile(picker.photoPath)
					.let(picker::launchCamera)
			}
		}

		/**
		 * Permission errors are swallowed, so a failed request just launches nothing.
		 */
		private fun ignorePickPermissionError(throwable: Throwable) {}
		private fun ignoreTakePermissionError(throwable: Throwable) {}
	}
}
