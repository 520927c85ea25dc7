package com.daldatro.lib_common.consts

import android.content.Context
import com.daldatro.lib_common.utils.UserPrefs
import org.koin.core.context.GlobalContext

/**
 * URLs read at the time of the call: the base URL follows the base-URL setting (the Android
 * context is the one Koin was started with), and OSS files go to the same server.
 */
object ApiConstants {

    private fun context(): Context = GlobalContext.get().get()

    /** The saved base URL, else AppConfig.BASE_URL; ends in "/". */
    fun baseUrl(): String = UserPrefs.provideSharedPreferences(context())
        .getString("sp_p_base_url_new", AppConfig.BASE_URL) ?: AppConfig.BASE_URL

    /** Appended to baseUrl(); ends in "/". */
    fun apiPath(): String = AppConfig.KEY_HOST_SUFFIX

    /** The base URL without its trailing "/". */
    fun ossEndpoint(): String = baseUrl().trimEnd('/')

    fun ossBucket(): String = "klb"

    /** An uploaded object's URL is this prefix plus its path. */
    fun ossUrlPrefix(): String = "${ossEndpoint()}/${ossBucket()}/"
}
