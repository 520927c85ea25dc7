package com.pellario.lib.toolkit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pellario.lib.common.R

/** An icon above a message, shown where a list has nothing to show. */
class EmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val iconView = ImageView(context).apply { setImageResource(R.drawable.toolkit_empty_icon) }
    private val textView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(iconView)
        addView(textView)
    }

    /** View.VISIBLE, View.INVISIBLE or View.GONE for the icon. */
    fun setIconVisible(visibility: Int) {
        iconView.visibility = visibility
    }

    fun setTextMsg(msg: String?) {
        textView.text = msg
    }
}
