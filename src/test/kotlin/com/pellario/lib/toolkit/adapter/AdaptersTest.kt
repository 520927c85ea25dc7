/*
 * Checks that EmptyAdapter's empty view shows text set before the view existed. It ignores clicks
 * until a listener is set, passes later clicks to that listener, and applies later text and image
 * changes to the view already shown.
 */
package com.pellario.lib.toolkit.adapter

import android.graphics.drawable.ColorDrawable
import android.widget.FrameLayout
import android.widget.TextView
import com.pellario.lib.common.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import android.view.LayoutInflater

@RunWith(RobolectricTestRunner::class)
class AdaptersTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun emptyAdapterClickReachesTheListenerAndLaterTextAndImageUpdateTheShownView() {
        val adapter = EmptyAdapter()
        adapter.setEmptyText("nothing")
        val view = adapter.onCreateDefViewHolder(LayoutInflater.from(context), FrameLayout(context)).itemView
        view.performClick() // no listener yet: ignored
        var clicks = 0
        adapter.setListener(object : RefreshListener {
            override fun onItemClick() { clicks++ }
        })
        val text = view.findViewById<TextView>(R.id.empty_text)
        assertEquals("nothing", text.text.toString())
        view.performClick()
        assertEquals(1, clicks)
        adapter.setEmptyText("still nothing")
        val image = ColorDrawable(0)
        adapter.setEmptyImage(image)
        assertEquals("still nothing", text.text.toString())
        // Index 1 of compoundDrawables is the top drawable (the order is left, top, right,
        // bottom), so the image sits above the text.
        assertSame(image, text.compoundDrawables[1])
    }
}
