package com.pellario.lib.toolkit.analytics

import android.content.Context

/** An analytics service: a session runs while a screen is in front. */
interface AnalyticsTracker {
    fun startSession(context: Context)

    fun endSession(context: Context)

    fun getChannel(context: Context): String?

    fun reportError(ex: Throwable)
}
