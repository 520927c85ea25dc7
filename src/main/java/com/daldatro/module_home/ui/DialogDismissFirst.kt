/*
 * Records dialog mode 1, then dismisses any current dialog.
 */
package com.daldatro.module_home.ui

internal class DialogDismissFirst(private val page: AC_TaskDetailGet) : () -> Unit {
    override fun invoke() {
        page.setDialogMode(1)
        page.currentDialog()?.dismiss()
    }
}
