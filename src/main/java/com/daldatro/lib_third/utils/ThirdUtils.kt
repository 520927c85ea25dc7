package com.daldatro.lib_third.utils

import android.content.Context
import com.daldatro.lib_common.BaseApplication
import thirdparty.analytics.UmengAnalytics

object ThirdUtils {
    /** Registers Umeng as the analytics service of the activity sessions. */
    fun init(context: Context) {
        BaseApplication.tracker = UmengAnalytics()
    }
}
