package com.daldatro.lib_common.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.daldatro.lib_common.R

/** A form row: the title (attribute `title`) on the left, the input (`android:hint`) beside it. */
class InputTitleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val tvTitle: TextView
    private val edtInput: EditText

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_input_title, this)
        tvTitle = findViewById(R.id.tvInputTitle)
        edtInput = findViewById(R.id.edtInput)
        val a = context.obtainStyledAttributes(attrs, R.styleable.InputTitleLayout)
        tvTitle.text = a.getString(R.styleable.InputTitleLayout_title)
        edtInput.hint = a.getString(R.styleable.InputTitleLayout_android_hint)
        a.recycle()
    }

    /** The entered text. */
    val inputStr: String?
        get() = edtInput.text?.toString()

    /** Replaces the entered text and puts the cursor at its end. */
    fun setInputStr(str: String) {
        edtInput.setText(str)
        edtInput.setSelection(edtInput.text.length)
    }

    fun setInputType(type: Int) {
        edtInput.inputType = type
    }

    /** Runs the action after every change of the entered text. */
    fun setOnTextChanged(action: (Editable?) -> Unit) {
        edtInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                action(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }
}
