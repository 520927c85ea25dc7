package com.pellario.lib.toolkit.utils

import android.os.Trace

object TraceUtils {
    /** Begins a trace section. */
    @JvmStatic
    fun beginSection(name: String) = Trace.beginSection(name)

    /** Ends the section begun last on this thread. */
    @JvmStatic
    fun endSection(@Suppress("UNUSED_PARAMETER") name: String) = Trace.endSection()
}
