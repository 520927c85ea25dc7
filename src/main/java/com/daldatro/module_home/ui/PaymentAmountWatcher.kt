/*
 * Recomputes the payment line after each edit of the amount field. The typed count is stored in a
 * shared IntRef, multiplied by the activity's unit price and shown with the total highlighted.
 */
package com.daldatro.module_home.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.daldatro.lib_common.ext.getColorById
import com.daldatro.module_home.R
import com.pellario.lib.toolkit.utils.TextUtils2
import kotlin.jvm.internal.Ref

class PaymentAmountWatcher(
    private val amount: Ref.IntRef,
    private val activity: AC_TaskDetailRelease,
    private val view: TextView
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(editable: Editable?) {
        // Empty or non-numeric text counts as 0.
        amount.element = editable?.toString()?.toIntOrNull() ?: 0
        // Rounds to two decimals, for example unit price 1.5 and amount 3 give "4.50"; the decimal
        // separator follows the default locale.
        val priceTotal = String.format("%.2f", activity.unitPrice * amount.element)
        // the part between the '#' marks is highlighted
        view.text = TextUtils2.highlight("支付金额：#$priceTotal${activity.appConfig().unit}#", activity.getColorById(R.color.home_pay_amount))
    }


}
