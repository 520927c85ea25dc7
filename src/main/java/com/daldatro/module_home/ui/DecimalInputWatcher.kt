/*
 * Keeps a decimal entry to at most two fractional digits. The price field calls it on each change,
 * and it rewrites the field only when the fraction is longer than that.
 */
package com.daldatro.module_home.ui

import android.text.Editable
import com.daldatro.lib_common.view.InputTitleLayout

// Cuts the entered number down to at most two decimal places.
class DecimalInputWatcher(private val layout: InputTitleLayout) : (Editable?) -> Unit {
    override fun invoke(editable: Editable?) {
        if (editable.toString().contains(".")) {
            val split = editable.toString().split(".")
            if (split.size > 1) {
                // For example, "12.345" splits into "12" and "345" and is rewritten as "12.34".
                if ((split.getOrNull(1)?.length ?: 0) > 2) {
                    layout.setInputStr("${split.getOrNull(0)}.${split.getOrNull(1)?.substring(0, 2) ?: ""}")
                }

            }
        }
    }

}
