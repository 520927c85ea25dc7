package com.pellario.lib.common.network

import android.content.Context
import androidx.core.util.Pair
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the headers of [getGlobalHeader] to every request. Headers named in [ignoreKeys], and
 * headers without a value, are not sent.
 */
abstract class GlobalParamsInterceptor(
    protected val context: Context,
    protected val channel: String,
    protected val secret: String,
    private val ignoreKeys: ArrayList<String>? = ArrayList(),
) : Interceptor {

    abstract fun getGlobalHeader(): List<Pair<String, String>>?

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        getGlobalHeader()?.forEach { header ->
            val name = header.first
            val value = header.second
            if (name != null && value != null && ignoreKeys?.contains(name) != true) {
                builder.addHeader(name, value)
            }
        }
        return chain.proceed(builder.build())
    }
}
