/*
 * Checks that the click extension runs the first click and drops repeats until 500 ms have passed
 * on the main looper's clock.
 */
package com.pellario.lib.common.ext

import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ViewExtTest {
    @Test
    fun clickTakesOneClickAndDropsTheRepeatsWithinHalfASecond() {
        val view = View(RuntimeEnvironment.getApplication())
        var clicks = 0
        view.click { clicks++ }
        view.performClick()
        view.performClick()
        // At 499 ms the window is still open, so this third click is dropped too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499))
        view.performClick()
        assertEquals(1, clicks)
        // One more millisecond reaches 500 ms, and the next click is accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        view.performClick()
        assertEquals(2, clicks)
    }
}
