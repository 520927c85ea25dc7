package com.daldatro.lib_common.utils

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

/** What the app reports about its own install in the device check (see AppHeaderInterceptor). */
object DeviceInfo {

    /** The package name. */
    fun getPn(context: Context): String = context.packageName

    /** The Application class the install runs (a repackaged or cloned app runs another one). */
    fun getProjectName(context: Context): String = context.applicationInfo.className ?: ""

    /** The label shown under the launcher icon. */
    fun getAppName(context: Context): String =
        context.packageManager.getApplicationLabel(context.applicationInfo).toString()

    /** The MD5 of the signing certificate as hex, empty when the package has no signature. */
    @Suppress("DEPRECATION")
    fun getPc(context: Context): String {
        val signatures = context.packageManager
            .getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
        val cert = signatures?.firstOrNull() ?: return ""
        return MessageDigest.getInstance("MD5").digest(cert.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
}
