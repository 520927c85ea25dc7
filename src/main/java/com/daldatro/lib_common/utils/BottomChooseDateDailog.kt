/*
 * Shows a date picker in a bottom sheet, starting on the date of the calendar it was given. The
 * sure button passes the picked date to the callback and then closes the sheet; cancel only closes
 * it.
 */
package com.daldatro.lib_common.utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import com.daldatro.lib_common.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Calendar

/**
 * Bottom sheet date picker that opens on the calendar's date; sure hands back (year, month 1-12,
 * day) and closes, cancel just closes.
 */
class BottomChooseDateDailog(
    private val calendar: Calendar,
    private val callback: (Int, Int, Int) -> Unit
) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_bottom_choose_date, container, false)
        val picker = view.findViewById<DatePicker>(R.id.dpChooseDate)
        // Calendar.MONTH and DatePicker's month are both zero-based, so the month passes across
        // unchanged.
        picker.updateDate(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        view.findViewById<View>(R.id.tvDateCancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.tvDateSure).setOnClickListener {
            // The +1 turns the picker's zero-based month into 1-12, so picking March calls
            // callback(year, 3, day).
            callback(picker.year, picker.month + 1, picker.dayOfMonth)
            dismiss()
        }
        return view
    }
}
