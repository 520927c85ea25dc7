package com.daldatro.module_home.ui

class InitDataCoroutine internal constructor(private val activity: AC_TaskDetailRelease) {

    operator fun invoke() {
        // Copies the activity's current logo and name into every fragment it holds.
        for (senderInfo in activity.fragments) {
            senderInfo.taskLogo = activity.taskLogo
            senderInfo.taskName = activity.taskName
        }
    }

}
