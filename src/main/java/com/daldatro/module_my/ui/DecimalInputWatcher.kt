/*
 * Cuts an EditText's input down to two digits after the first dot as the user types.
 */
package com.daldatro.module_my.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class DecimalInputWatcher(private val editText: EditText) : TextWatcher{
    override fun afterTextChanged(s: Editable?) {
        // ”.“ 后最多 2 为有效数字
        val input = s.toString()
        if (input.contains(".")){
            // With text "3.14159", split[0] is "3" and split[1] is "14159", which is longer than
            // two.
            val split = s.toString().split(".")
            if(split.size>1){
                val decimals = split.getOrNull(1)
                if ((decimals?.length?:0) > 2){
                    val second = decimals?.substring(0, 2)?:""
                    val first = split.getOrNull(0).toString()
                    // The rebuilt text "3.14" fires this watcher again, but it now has two
                    // decimals, so no further rewrite happens.
                    editText.setText("$first.$second")
                    // The cursor goes to the end of the rebuilt text, 1 + 2 + 1 = 4 in the
                    // example.
                    editText.setSelection(first.length + second.length + 1)
                }
            }
        }
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
