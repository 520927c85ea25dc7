/*
 * Selects type 2 on the activity, then dismisses its dialog if one exists.
 */
package com.daldatro.module_home.ui

class TypeTwoClickAction internal constructor(private val activity: AC_TaskDetailRelease) :
    Function0<Unit> {
    override operator fun invoke() {
        onTypeTwoClick()
    }

    private fun onTypeTwoClick() {
        activity.selectType(2)
        activity.dialog?.dismiss()
    }


}
