package com.daldatro.lib_third.bugly

import android.content.Context
import com.tencent.bugly.crashreport.CrashReport

/**
 * Crash reporting through Bugly. The app id is read by Bugly from the manifest's BUGLY_APPID
 * meta-data; without it Bugly logs the missing id and stays off.
 */
object BuglyManager {
    fun init(context: Context) {
        CrashReport.initCrashReport(context.applicationContext)
    }
}
