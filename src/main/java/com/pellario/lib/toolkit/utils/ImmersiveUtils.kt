package com.pellario.lib.toolkit.utils

import android.app.Activity
import android.content.Context
import android.view.WindowManager

object ImmersiveUtils {
    /** Hides (true) or shows again (false) the status bar over the activity's window. */
    @JvmStatic
    fun setFullScreen(activity: Activity, fullScreen: Boolean) {
        if (fullScreen) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }
}

/** The system status bar's height in pixels, 0 when the system names none. */
fun Context.getStatusBarHeight(): Int {
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}
