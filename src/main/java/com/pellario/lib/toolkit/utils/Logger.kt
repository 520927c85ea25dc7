package com.pellario.lib.toolkit.utils

import android.util.Log

/** The app's log: debug and warn lines are written only after setDebug(true); errors always. */
object Logger {
    private var debug = false

    @JvmStatic
    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    @JvmStatic
    fun log(tag: String?, msg: String?) {
        if (debug) Log.d(tag, msg.orEmpty())
    }

    @JvmStatic
    @JvmOverloads
    fun d(tag: String?, msg: String?, tr: Throwable? = null) {
        if (debug) Log.d(tag, msg.orEmpty(), tr)
    }

    /** Debug line. */
    @JvmStatic
    fun debug(tag: String?, msg: String?) {
        if (debug) Log.d(tag, msg.orEmpty())
    }

    /** Warning line. */
    @JvmStatic
    fun warn(tag: String?, msg: String?) {
        if (debug) Log.w(tag, msg.orEmpty())
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        Log.e(tag, msg.orEmpty())
    }
}
