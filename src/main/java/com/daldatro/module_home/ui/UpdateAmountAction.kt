/*
 * Sends the activity id, or 0 when null, to addCount with the count read from the shared IntRef at
 * invoke time.
 */
package com.daldatro.module_home.ui

import kotlin.jvm.internal.Ref

class UpdateAmountAction internal constructor(
    private val activity: AC_TaskDetailRelease,
    private val amount: Ref.IntRef
) : Function0<Unit> {
    override operator fun invoke() {
        updateAmount()
    }

    private fun updateAmount() {
        activity.viewModel.addCount(activity.id ?: 0L, amount.element)
    }

}
