package com.daldatro.lib_third.ad

import android.content.Context

/**
 * Stands in for the ad service: no ad SDK is served, so there is nothing to set up and no ad is
 * ever shown (the splash screen goes on to the main screen without one).
 */
class AdManager {
    fun init(context: Context) {
    }
}
