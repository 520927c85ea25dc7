/*
 * Wraps a string as an OkHttp request body typed as UTF-8 JSON.
 */
package com.daldatro.lib_common.vm

import okhttp3.MediaType
import okhttp3.RequestBody

fun String.toJsonRequestBody():RequestBody = RequestBody.create(
    MediaType.parse("application/json; charset=utf-8"),
    this
)
