package com.pellario.lib.toolkit.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt

object TextUtils2 {
    private const val MARK = '#'

    /**
     * Colours the text between each pair of `#` marks and drops the marks: "a#b#c" shows "abc" with
     * "b" coloured. A `#` without a partner stays as written.
     */
    @JvmStatic
    fun highlight(text: String, @ColorInt color: Int): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        var from = 0
        while (true) {
            val start = text.indexOf(MARK, from)
            val end = if (start < 0) -1 else text.indexOf(MARK, start + 1)
            if (end < 0) {
                builder.append(text, from, text.length)
                return builder
            }
            builder.append(text, from, start)
            val spanStart = builder.length
            builder.append(text, start + 1, end)
            builder.setSpan(ForegroundColorSpan(color), spanStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            from = end + 1
        }
    }

    /** The same marks as [highlight]: the "hot" words sit between `#` pairs. */
    @JvmStatic
    fun parseHotText(text: String, @ColorInt color: Int): SpannableStringBuilder = highlight(text, color)

    /**
     * Colours the text before the first `#` and drops that mark: "3#/10" shows "3/10" with "3"
     * coloured. Without a `#` the whole text is coloured.
     */
    @JvmStatic
    fun colorText(text: String, @ColorInt color: Int): SpannableStringBuilder {
        val mark = text.indexOf(MARK)
        val head = if (mark < 0) text else text.substring(0, mark)
        val builder = SpannableStringBuilder(head)
        builder.setSpan(ForegroundColorSpan(color), 0, head.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (mark >= 0) {
            builder.append(text, mark + 1, text.length)
        }
        return builder
    }
}

/** [TextUtils2.colorText] on this text. */
fun String.colorize(@ColorInt color: Int): SpannableStringBuilder = TextUtils2.colorText(this, color)
