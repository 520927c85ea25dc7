/*
 * Records the chosen item index on the activity and shows the matching item text in the bg view.
 */
package com.daldatro.module_my.ui

import android.widget.TextView
import com.daldatro.module_my.R

internal class ItemSelectedCallback(private val activity: AC_ReleaseTaskCustome) : (Int) -> Unit{

    override fun invoke(index: Int) {
        activity.selectedItemIndex = index
        // The list is read two entries ahead, so index 0 shows items[2].
        activity.findViewById<TextView>(R.id.bg).text =
                activity.items[index + 2].value
    }
}
