/*
 * Checks, under Robolectric, how the stat formatters render a value array for each format type,
 * for each index and past its end, and how the TextUtils2 helpers colour marked text. The private
 * marked() helper turns each coloured span into brackets, so a styled result can be compared as a
 * plain string.
 */
package com.pellario.lib.common.utils

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.pellario.lib.toolkit.utils.TextUtils2
import com.pellario.lib.toolkit.utils.colorize
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class FormatTest {
    @Test
    fun statsFormatEachTypeAndADashPastTheEnd() {
        val ctx = RuntimeEnvironment.getApplication()
        val stats = doubleArrayOf(0.25678, 3725.9)
        val shown = StatsFormatType.values().map { formatStat(ctx, stats, 0, it) }
        // From 0.25678 the types give the integer form, one and two decimals, then the value times
        // 100 as a percent (25.678 gives 26%, 25.7% and 25.68%), and 00:00 as a time.
        assertEquals(listOf("0", "0.3", "0.26", "26%", "25.7%", "25.68%", "00:00"), shown)
        // 3725.9 seconds is 3600 + 120 + 5 with the .9 dropped, and the hours are not padded.
        assertEquals("1:02:05", formatStat(ctx, stats, 1, StatsFormatType.TIME))
        // Index 2 is past the two-value array, so the general formatter gives a dash;
        // formatPercentStat below gives 0.0% there instead.
        assertEquals("-", formatStat(ctx, stats, 2, StatsFormatType.PERCENT_FLOAT))
        assertEquals("0.0%", formatPercentStat(ctx, stats, 5))
        assertEquals(12.3, roundNumber(12.34), 0.0)
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)   // a comma before the decimals
        // The same rounding is expected when the default locale writes a decimal comma, and
        // finally restores the locale for the tests that follow.
        try { assertEquals(12.3, roundNumber(12.34), 0.0) } finally { Locale.setDefault(locale) }
    }

    /** The text, with each coloured run in brackets. */
    private fun CharSequence.marked(): String {
        // The cast fails for a plain String, so every helper tested below must return a Spanned,
        // even for text with no marks.
        val s = this as Spanned
        val sb = StringBuilder(s)
        // Spans are handled from the last start backwards, and each puts ']' at its end before '['
        // at its start, so no inserted bracket shifts an offset still to be used; every span must
        // carry colour 7.
        s.getSpans(0, s.length, ForegroundColorSpan::class.java).sortedByDescending { s.getSpanStart(it) }.forEach {
            assertEquals(7, it.foregroundColor)
            sb.insert(s.getSpanEnd(it), ']').insert(s.getSpanStart(it), '[')
        }
        return sb.toString()
    }

    @Test
    fun textUtils2ColoursBetweenOrBeforeTheMarksAndDropsThem() {
        assertEquals("进度:[3]/10", TextUtils2.highlight("进度:#3#/10", 7).marked())
        // Marks pair up from the left: #a# and #c# are coloured, and the unpaired # before e stays
        // as text.
        assertEquals("[a]b[c]d#e", TextUtils2.parseHotText("#a#b#c#d#e", 7).marked())
        assertEquals("no marks", TextUtils2.highlight("no marks", 7).marked())
        // With a single mark, colorize colours the text before it.
        assertEquals("[3]/10", "3#/10".colorize(7).marked())
        assertEquals("[12]", TextUtils2.colorText("12", 7).marked())
    }
}
