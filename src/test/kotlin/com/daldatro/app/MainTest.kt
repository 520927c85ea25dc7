/*
 * Drives MainActivity against the local test server and checks its tab titles, the rows each tab
 * shows once selected, and the requests the tabs make. views flattens a view tree and texts
 * collects the strings of every TextView beneath a view; the test pages through the ViewPager,
 * steps the main looper until the visible lists hold exactly that page's names, then drains the
 * recorded requests.
 */
package com.daldatro.app

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.daldatro.lib_common.idleUntil
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainTest {
    @get:Rule val rule = AppRule()

    /**
     * Depth-first with the parent before its children; a view that is not a group yields only
     * itself.
     */
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun texts(v: View) = views(v).filterIsInstance<TextView>().map { it.text.toString() }

    @Test fun theTabsShowTheJobListAndTheArbitrationListsFromTheServer() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.tl_main)
        assertEquals(listOf("工作", "我接的仲裁", "我发的仲裁"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        val pager = main.findViewById<ViewPager>(R.id.vp_main)
        val names = listOf(listOf("Cashier", "Packer"), listOf("Survey"), listOf("Photos"))
        names.indices.forEach { page ->
            pager.setCurrentItem(page, false)
            // the rows on screen (not those of the page beside it) come to be the tab's rows
            idleUntil {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                // isShown together with a non-empty global visible rect keeps out the neighbouring
                // page the ViewPager lays out offscreen, and only names from the expected lists
                // count, so other row text is ignored.
                views(main.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown && it.getGlobalVisibleRect(Rect()) }
                    .flatMap(::texts).filter { it in names.flatten() } == names[page]
            }
        }
        // each tab asked the server once, when it was first shown
        val paths = generateSequence { rule.server.mock.takeRequest(0, TimeUnit.SECONDS)?.path }.toList()
        // With the query cut off, the paths must be one task-list call followed by two arbitration
        // calls, in tab order.
        assertEquals(listOf("/api/V2.task/index", "/api/user/arbitration", "/api/user/arbitration"), paths.map { it.substringBefore('?') })
        assertEquals(listOf("1", "2"), paths.drop(1).map { it.substringAfter("type=").substringBefore('&') })
    }
}
