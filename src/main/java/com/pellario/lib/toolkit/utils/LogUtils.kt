package com.pellario.lib.toolkit.utils

/** Another name for [Logger]: one log for the app. */
object LogUtils {
    @JvmStatic
    fun i(tag: String?, msg: String?) = Logger.log(tag, msg)
}
