package com.pellario.lib.toolkit.utils

import android.os.Trace

object TraceUtils {
    /** Begins a trace section. */
    @JvmStatic
    fun a(name: String) = Trace.beginSection(name)

    /** Ends the section begun last on this thread. */
    @JvmStatic
    fun c(@Suppress("UNUSED_PARAMETER") name: String) = Trace.endSection()
}
