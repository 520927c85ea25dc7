package com.daldatro.module_home.ui

import android.view.View

internal class WalkEarnViewClickAction(private val earn: AC_WalkEarn) : (View) -> Unit {

    /**
     * Stops the countdown first, then exchanges the steps with the clicked view.
     */
    fun onClick(view: View) {
        earn.stopCountdown()
        earn.exchangeSteps(view)
    }

    override fun invoke(view: View) {
        onClick(view)
    }
}
