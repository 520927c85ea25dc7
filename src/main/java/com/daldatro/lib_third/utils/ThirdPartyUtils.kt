package com.daldatro.lib_third.utils

import android.content.Context
import com.umeng.analytics.MobclickAgent

object ThirdPartyUtils {

    /** Umeng session statistics: a session runs from an activity's resume to its pause. */
    object Umeng {
        fun onResume(context: Context) {
            MobclickAgent.onResume(context)
        }

        fun onPause(context: Context) {
            MobclickAgent.onPause(context)
        }
    }
}
