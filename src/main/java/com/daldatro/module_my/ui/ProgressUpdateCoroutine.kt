package com.daldatro.module_my.ui

import com.daldatro.lib_common.utils.ProgressReceiver
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that passes a download progress value to the about screen's update dialog.
 */
internal class ProgressUpdateCoroutine(
    private val about: AC_About,
    private val progress: Int
) : suspend (CoroutineScope) -> Unit {

    /**
     * Unchecked cast: throws if updateDialog is null or isn't a ProgressReceiver. The scope
     * argument goes unused.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        (about.updateDialog as ProgressReceiver).updateProgress(progress)
    }
}
