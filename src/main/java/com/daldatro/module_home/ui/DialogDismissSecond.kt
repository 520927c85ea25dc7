/*
 * Records dialog mode 2, then dismisses any current dialog.
 */
package com.daldatro.module_home.ui

internal class DialogDismissSecond(private val page: AC_TaskDetailGet) : () -> Unit {
    override fun invoke() {
        page.setDialogMode(2)
        page.currentDialog()?.dismiss()
    }
}
