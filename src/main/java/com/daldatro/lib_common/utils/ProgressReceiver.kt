package com.daldatro.lib_common.utils

/** Something that shows a progress value, e.g. a download dialog. */
interface ProgressReceiver {
    fun updateProgress(progress: Int)
}
