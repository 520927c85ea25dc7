/*
 * Shows a string-resource toast for the caller's chosen duration in one call.
 */
package com.pellario.lib.toolkit.utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

object ToastUtils {
    @JvmStatic
    fun show(context: Context, @StringRes resId: Int, duration: Int) {
        Toast.makeText(context, resId, duration).show()
    }
}
