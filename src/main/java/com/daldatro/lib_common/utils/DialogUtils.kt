package com.daldatro.lib_common.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.daldatro.lib_common.R

object DialogUtils {

    /** A confirm dialog, not yet shown: the sure button runs confirmAction, both buttons close it. */
    fun createDialog(context: Context, confirmAction: () -> Unit): AlertDialog {
        return AlertDialog.Builder(context)
            .setMessage(R.string.lib_common_auth_message)
            .setNegativeButton(R.string.lib_common_cancel, null)
            .setPositiveButton(R.string.lib_common_sure) { _, _ -> confirmAction() }
            .create()
    }
}
