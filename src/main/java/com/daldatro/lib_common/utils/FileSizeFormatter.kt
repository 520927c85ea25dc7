/*
 * Converts a byte count into a two-decimal string in KB, MB or GB, using 1024-based units.
 */
package com.daldatro.lib_common.utils

/**
 * 文件大小格式化工具
 */
object FileSizeFormatter {
    private const val KB = 1024
    private const val MB = KB * 1024
    private const val GB = MB * 1024

    fun formatSize(byteSize: Long): String =
        when {
            // Anything under 1 MB, including zero and negatives, prints in KB; for example 512
            // gives "0.50KB".
            byteSize < MB -> String.format("%.2fKB", byteSize.toDouble() / KB)
            byteSize < GB -> String.format("%.2fMB", byteSize.toDouble() / MB)
            else -> String.format("%.2fGB", byteSize.toDouble() / GB)
        }
}
