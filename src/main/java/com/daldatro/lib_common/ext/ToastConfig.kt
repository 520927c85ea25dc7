package com.daldatro.lib_common.ext

import android.content.Context
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** What Context.showToast { } shows: a text (or a text resource), an icon, colours, position. */
class ToastConfig {
    var text: String? = null
    @StringRes
    var textRes: Int? = null
    @DrawableRes
    var iconRes: Int? = null
    @ColorRes
    var textColorRes: Int? = null
    @DrawableRes
    var backgroundRes: Int? = null
    var centered: Boolean = false
}

/** Builds the empty toast that showToast fills with its own view. */
class CustomToast(private val context: Context) {
    fun build(): Toast = Toast(context)
}
