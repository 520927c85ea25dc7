package com.daldatro.module_home.ui

internal class WalkEarnResetAction(private val earn: AC_WalkEarn) : () -> Unit {

    fun run() {
        // The countdown is stopped before the steps are exchanged, with no view passed.
        earn.stopCountdown()
        earn.exchangeSteps(null)
    }

    override fun invoke() {
        run()
    }
}
