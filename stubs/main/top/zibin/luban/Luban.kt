// Stand-in for the image compression library's Luban (not served by any registry): launch()
// decodes the image (sampled down to at most 1280 px a side), writes it as a JPEG into the target
// directory on a worker thread and reports the new file on the main thread. Images the filter
// refuses or no larger than ignoreBy KB are passed on unchanged.
package top.zibin.luban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException

class Luban private constructor(private val context: Context) {

    private var file: File? = null
    private var ignoreKb = 100
    private var targetDir: String? = null
    private var predicate: (String?) -> Boolean = { true }
    private var listener: OnCompressListener? = null

    fun load(file: File?) = apply { this.file = file }

    fun ignoreBy(kb: Int) = apply { ignoreKb = kb }

    fun setTargetDir(dir: String?) = apply { targetDir = dir }

    fun filter(predicate: (String?) -> Boolean) = apply { this.predicate = predicate }

    fun setCompressListener(listener: OnCompressListener) = apply { this.listener = listener }

    fun launch() {
        val main = Handler(Looper.getMainLooper())
        listener?.onStart()
        Thread {
            val result = runCatching { compress() }
            main.post { result.fold({ listener?.onSuccess(it) }, { listener?.onError(it) }) }
        }.start()
    }

    private fun compress(): File {
        val source = requireNotNull(file) { "no image loaded" }
        if (!predicate(source.path) || source.length() <= ignoreKb * 1024L) return source
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(source.path, bounds)
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
        val bitmap = BitmapFactory.decodeFile(source.path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IOException("cannot decode ${source.path}")
        val dir = File(targetDir ?: context.cacheDir.path).apply { mkdirs() }
        val out = File(dir, "${System.currentTimeMillis()}.jpg")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        bitmap.recycle()
        return out
    }

    companion object {
        private const val MAX_SIDE = 1280
        private const val QUALITY = 60

        @JvmStatic
        fun with(context: Context) = Luban(context)
    }
}
