package com.daldatro.lib_common.utils

import android.content.Context
import android.provider.Settings

/**
 * Runs once the user has accepted the privacy policy: records the device's Android id, which the
 * request headers carry, if none is stored yet.
 */
object ServiceInitializer {
    fun init(context: Context) {
        val userPrefs = UserPrefs.create(context)
        if (userPrefs.androidId.isNullOrEmpty()) {
            userPrefs.androidId =
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        }
    }
}
