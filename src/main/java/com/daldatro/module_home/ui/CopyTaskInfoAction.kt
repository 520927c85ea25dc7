/*
 * Copies the activity's current task logo and name into each of its fragments when invoked.
 */
package com.daldatro.module_home.ui

class CopyTaskInfoAction internal constructor(private val activity: AC_TaskDetailRelease) {

    /**
     * If the activity's fields are reassigned later, the fragments get the new values only through
     * another call.
     */
    operator fun invoke() {
        for (fragment in activity.fragments) {
            fragment.taskLogo = activity.taskLogo
            fragment.taskName = activity.taskName
        }
    }

}
