/*
 * When invoked, opens the /my/release/custome route through RouteConsts and attaches the task
 * detail as a serializable extra named "detail".
 */
package com.daldatro.module_home.ui

import com.daldatro.lib_common.consts.RouteConsts
import com.daldatro.lib_common.model.CustomeTaskDetail

class NavigateToReleaseAction internal constructor(private val detail: CustomeTaskDetail?) :
    Function0<Unit> {
    override operator fun invoke() {
        navigateToRelease()
    }

    private fun navigateToRelease() {
        RouteConsts.build("/my/release/custome")
            .withSerializable("detail", detail)
            .navigation()
    }
}
