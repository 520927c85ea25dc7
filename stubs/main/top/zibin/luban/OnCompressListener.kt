// Stand-in for the image compression library's OnCompressListener (not served by any registry).
package top.zibin.luban

import java.io.File

interface OnCompressListener {
    fun onStart()
    fun onSuccess(file: File)
    fun onError(e: Throwable)
}
