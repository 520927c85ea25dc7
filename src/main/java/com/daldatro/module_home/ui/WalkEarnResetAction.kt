package com.daldatro.module_home.ui

internal class WalkEarnResetAction(private val earn: AC_WalkEarn) : () -> Unit {

    fun run() {
        // The countdown is stopped before the walk restarts, with no view passed.
        earn.stopCountdown()
        earn.startWalk(null)
    }

    override fun invoke() {
        run()
    }
}
