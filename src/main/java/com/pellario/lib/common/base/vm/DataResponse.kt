package com.pellario.lib.common.base.vm

/**
 * The server's `{code, msg, data}` envelope. A response built here (not parsed) starts with code
 * -1, which is neither the server's success code nor 0. The data is read-only, so a
 * DataResponse<T> is also a DataResponse<Any?>.
 */
data class DataResponse<out T>(var msg: String? = "", var code: Int = -1, val data: T? = null)
