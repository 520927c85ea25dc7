package com.pellario.lib.toolkit.utils

import android.content.res.Resources

object DimenUtils {
    /** dp to whole pixels, at the screen density, rounded to nearest. */
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
