/*
 * Opens a bottom date picker that shares one Calendar with DateSelectedCallback, which writes the
 * picked date back into that calendar and into dateView.
 */
package com.daldatro.module_my.ui

import android.widget.TextView
import com.daldatro.lib_common.utils.BottomChooseDateDailog
import java.util.Calendar

internal class ChooseDateAction(private val calendar: Calendar,
        private val activity: AC_ReleaseTaskCustome, private val dateView: TextView) :
        (TextView) -> Unit {
    override fun invoke(view: TextView) {
        // The dialog is shown on the activity's fragment manager under the tag "choose_Date".
        BottomChooseDateDailog(calendar = calendar, callback =
                DateSelectedCallback(calendar = calendar, dateView = dateView))
                .show(activity.supportFragmentManager, "choose_Date")
    }
}
