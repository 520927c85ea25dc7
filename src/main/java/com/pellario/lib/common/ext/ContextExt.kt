/*
 * Context helpers that convert dp to pixels at the display density and show short toasts.
 */
package com.pellario.lib.common.ext

import android.content.Context
import android.widget.Toast

fun Context.dpToPx(dp: Float): Float = dp * resources.displayMetrics.density

fun Context.toast(msg: String?) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}
