package com.daldatro.lib_common.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.daldatro.lib_common.R

/** Title bar: back (closes the screen), the title (attribute `title`) and a slot on the right. */
class TitleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val rightContainer: LinearLayout

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_title_layout, this)
        rightContainer = findViewById(R.id.llTitleRight)
        val a = context.obtainStyledAttributes(attrs, R.styleable.TitleLayout)
        findViewById<TextView>(R.id.tvTitleText).text = a.getString(R.styleable.TitleLayout_title)
        a.recycle()
        findViewById<View>(R.id.ivTitleBack).setOnClickListener { (context as? Activity)?.finish() }
    }

    /** Puts the view in the right slot, in place of what was there. */
    fun setRightView(view: View) {
        rightContainer.removeAllViews()
        rightContainer.addView(view)
    }
}
