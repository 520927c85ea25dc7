package com.pellario.lib.common.utils

import android.content.Context
import java.util.UUID

object DeviceIdProvider {
    private const val KEY_DEVICE_ID = "device_id"

    /**
     * An id made once per install and kept in the preferences file named after [name], so every
     * later call (and every request header) gets the same id.
     */
    @JvmStatic
    fun getDeviceId(context: Context, name: String): String {
        val prefs = context.getSharedPreferences("${name}_device", Context.MODE_PRIVATE)
        return prefs.getString(KEY_DEVICE_ID, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY_DEVICE_ID, it).apply()
        }
    }
}
