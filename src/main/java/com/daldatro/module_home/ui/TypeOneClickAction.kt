/*
 * Selects type 1 on the activity, then dismisses its dialog if one exists.
 */
package com.daldatro.module_home.ui

class TypeOneClickAction internal constructor(private val activity: AC_TaskDetailRelease) :
    Function0<Unit> {
    override operator fun invoke() {
        onTypeOneClick()
    }

    private fun onTypeOneClick() {
        activity.selectType(1)
        activity.dialog?.dismiss()
    }

}
