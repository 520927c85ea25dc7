package com.pellario.lib.toolkit.utils

import android.content.Context
import android.content.pm.PackageManager

object AppUtils {
    /** The installed package's versionName, or "" when it cannot be read. */
    @JvmStatic
    fun getVersionName(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }
}
