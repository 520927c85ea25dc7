/*
 * Checks the unit FileSizeFormatter picks at each bound: values below 1024 KB stay in KB, so 512
 * bytes gives 0.50KB, always with two decimals.
 */
package com.daldatro.lib_common.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

class FileSizeFormatterTest {
    @Test
    fun picksTheUnitAtEachBound() {
        // The US locale fixes the decimal separator to a dot.
        Locale.setDefault(Locale.US)
        assertEquals("0.50KB", FileSizeFormatter.formatSize(512))
        assertEquals("1023.00KB", FileSizeFormatter.formatSize(1024L * 1023))
        assertEquals("1.00MB", FileSizeFormatter.formatSize(1024L * 1024))
        assertEquals("1.00GB", FileSizeFormatter.formatSize(1024L * 1024 * 1024))
    }
}
