/*
 * When invoked, passes the given list of Long ids, which may be null, to removeTasks on the
 * activity's view model.
 */
package com.daldatro.module_home.ui

import java.util.ArrayList

class RemoveSelectedAction internal constructor(
    private val activity: AC_TaskDetailRelease, private val list: ArrayList<Long>?
) : Function0<Unit> {
    override operator fun invoke() {
        removeSelected()
    }

    private fun removeSelected() {
        activity.viewModel.removeTasks(list)
    }

}
