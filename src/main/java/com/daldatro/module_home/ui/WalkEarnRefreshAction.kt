package com.daldatro.module_home.ui

internal class WalkEarnRefreshAction(private val earn: AC_WalkEarn) : () -> Unit {

    /**
     * Same steps as reset: stop the countdown, then exchange the steps without a view.
     */
    fun refresh() {
        earn.stopCountdown()
        earn.exchangeSteps(null)
    }

    override fun invoke() {
        refresh()
    }
}
