package com.daldatro.lib_common.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

/**
 * Holder of the app's custom dialogs (see DialogUtilsKt): each one inflates its layout and shows it
 * through createDialog.
 */
object DialogManager {

    /** Shows the view in a dialog whose window draws no frame of its own, and returns the dialog. */
    fun createDialog(context: Context, view: View, cancelable: Boolean): AlertDialog {
        val dialog = AlertDialog.Builder(context)
            .setView(view)
            .setCancelable(cancelable)
            .create()
        dialog.show()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    fun getColorRes(context: Context, @ColorRes colorRes: Int): Int {
        return ContextCompat.getColor(context, colorRes)
    }
}
