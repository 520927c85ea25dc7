/*
 * Records the chosen label index on the activity and shows the matching label text in the Ef view.
 */
package com.daldatro.module_my.ui

import android.widget.TextView
import com.daldatro.module_my.R

internal class OptionSelectedCallback(private val activity: AC_ReleaseTaskCustome) : (Int) -> Unit{
    override fun invoke(index: Int) {
        activity.selectedLabelIndex = index
        // The list is read two entries ahead, so index 0 shows multiSelectLabels[2].
        activity.findViewById<TextView>(R.id.Ef).text =
                activity.multiSelectLabels[index + 2].value
    }
}
