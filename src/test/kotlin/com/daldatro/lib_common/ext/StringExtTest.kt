/*
 * Sets the US locale so the decimal point is a dot, then checks the one, two and three decimal
 * formatters, with null giving 0.00.
 */
package com.daldatro.lib_common.ext

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

class StringExtTest {
    @Test
    fun formattersRoundAsWritten() {
        Locale.setDefault(Locale.US)
        assertEquals("2", 2.0.formatOneDecimal())
        assertEquals("3.3", 3.25.formatOneDecimal())
        assertEquals("0.00", formatTwoDecimals(null))
        assertEquals("1.24", formatTwoDecimals(1.235000001))
        assertEquals("5.000", 5.formatThreeDecimals())
    }
}
