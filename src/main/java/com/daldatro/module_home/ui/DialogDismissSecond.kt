package com.daldatro.module_home.ui

internal class DialogDismissSecond(private val page: AC_TaskDetailGet) : () -> kotlin.Unit {
    /**
     * Same order as DialogDismissFirst but with mode 2; a null dialog is skipped.
     */
    override fun invoke(): kotlin.Unit {
        (page as AC_TaskDetailGet).setDialogMode(2)
        (page as AC_TaskDetailGet).currentDialog()?.dismiss()
    }
}
