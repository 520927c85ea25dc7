package com.daldatro.lib_common.consts

/**
 * Where the server is reached. A base URL saved under "sp_p_base_url_new" (UserPrefs' file)
 * overrides BASE_URL; the API lives under KEY_HOST_SUFFIX below the base URL.
 */
object AppConfig {
    /** Used while no base URL is saved. */
    const val BASE_URL = "http://localhost/"

    /** The built-in base URL, tried last when a request cannot reach its host. */
    const val KEY_HOST = BASE_URL

    /** The first path segment of every API path. */
    const val apiPath = "api"

    const val KEY_HOST_SUFFIX = "$apiPath/"
}
