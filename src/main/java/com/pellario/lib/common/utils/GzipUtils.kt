package com.pellario.lib.common.utils

import okhttp3.Headers
import java.io.ByteArrayInputStream
import java.util.zip.GZIPInputStream

object GzipUtils {

    /** True when the response says its body is gzip-encoded. */
    @JvmStatic
    fun isGzip(headers: Headers): Boolean =
        headers.get("Content-Encoding")?.contains("gzip", ignoreCase = true) == true

    /** The unzipped bytes; null stays null. */
    @JvmStatic
    fun decompress(bytes: ByteArray?): ByteArray? {
        if (bytes == null) {
            return null
        }
        return GZIPInputStream(ByteArrayInputStream(bytes)).use { it.readBytes() }
    }
}
