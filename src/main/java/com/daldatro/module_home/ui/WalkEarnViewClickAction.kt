package com.daldatro.module_home.ui

import android.view.View

internal class WalkEarnViewClickAction(private val earn: AC_WalkEarn) : (View) -> Unit {

    /**
     * Stops the countdown first, then starts the walk with the clicked view.
     */
    fun onClick(view: View) {
        earn.stopCountdown()
        earn.startWalk(view)
    }

    override fun invoke(view: View) {
        onClick(view)
    }
}
