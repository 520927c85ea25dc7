package com.daldatro.module_home.ui

internal class DialogDismissFirst(private val page: AC_TaskDetailGet) : () -> kotlin.Unit {
    /**
     * The mode is set before dismissing; with no current dialog only the mode changes.
     */
    override fun invoke(): kotlin.Unit {
        (page as AC_TaskDetailGet).setDialogMode(1)
        (page as AC_TaskDetailGet).currentDialog()?.dismiss()
    }
}
