/*
 * Wraps the body of each successful response so that reading it reports progress to a
 * DownloadCallback. The interceptor only swaps the body; the counting happens in ProgressBody's
 * source as the caller reads the bytes.
 */
package com.daldatro.lib_common.utils

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio

/**
 * Reports to the callback how much of a successful response's body has been read, as it is
 * read. Nothing is reported when the server gives no length.
 */
class DownloadInterceptor(private val callback: DownloadCallback) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val body = response.body()
        // Failed responses and responses with no body are returned unwrapped, so they report no
        // progress.
        if (!response.isSuccessful || body == null) return response
        return response.newBuilder().body(ProgressBody(body, callback)).build()
    }

    private class ProgressBody(
        private val body: ResponseBody,
        private val callback: DownloadCallback,
    ) : ResponseBody() {

        /**
         * Lazy, so that one wrapped source and its read counter serve every call to source().
         */
        private val source: BufferedSource by lazy {
            Okio.buffer(object : ForwardingSource(body.source()) {
                private var read = 0L

                override fun read(sink: Buffer, byteCount: Long): Long {
                    val count = super.read(sink, byteCount)
                    if (count != -1L) read += count
                    val length = contentLength()
                    // With a length of 2000 and 500 bytes read, 500 * 100 / 2000 gives 25. An
                    // unknown length (-1) or a length of zero skips the report.
                    if (length > 0) callback.onProgress((read * 100 / length).toInt())
                    return count
                }
            })
        }

        override fun contentType(): MediaType? = body.contentType()

        override fun contentLength(): Long = body.contentLength()

        override fun source(): BufferedSource = source
    }
}
