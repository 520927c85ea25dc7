package com.pellario.lib.common.ext

import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Clicks closer together than this to the last one taken are dropped. */
private const val CLICK_INTERVAL = 500L

/** A click listener that takes one click and drops the clicks that follow within [CLICK_INTERVAL] ms. */
fun View.click(action: (View) -> Unit) {
    var last = -CLICK_INTERVAL
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= CLICK_INTERVAL) {
            last = now
            action(it)
        }
    }
}

fun TextView.setTextColorRes(@ColorRes colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}

fun View.updateHeight(height: Int) {
    val params = layoutParams
    params.height = height
    layoutParams = params
}

fun View.setPaddingStart(start: Int) {
    setPaddingRelative(start, paddingTop, paddingEnd, paddingBottom)
}
