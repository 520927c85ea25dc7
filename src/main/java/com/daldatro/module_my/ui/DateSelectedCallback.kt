/*
 * Receives a picked year, month and day, stores them in the shared Calendar and shows them in
 * dateView.
 */
package com.daldatro.module_my.ui

import android.widget.TextView
import java.util.Calendar

internal class DateSelectedCallback(private val calendar: Calendar, private val dateView: TextView)
    :
        (Int, Int, Int) -> Unit {
    override operator fun invoke(year: Int, month: Int, day: Int) {
        // Clearing first drops every leftover field, such as time of day, from an earlier
        // selection.
        calendar.clear()
        calendar.set(Calendar.YEAR, year)
        // month arrives 1-based while Calendar.MONTH is 0-based: month = 3 is stored as 2.
        calendar.set(Calendar.MONTH, month - 1)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        // The month is turned back to 1-based and nothing is zero-padded, so month 3 and day 5 end
        // in "-3-5".
        dateView.text = "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH)+1}-" +
                "${calendar.get(Calendar.DAY_OF_MONTH)}"
    }
}
