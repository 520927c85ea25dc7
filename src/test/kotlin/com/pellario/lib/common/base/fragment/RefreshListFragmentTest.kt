/*
 * Tests RefreshListFragment's paging through NumberList, a subclass that records each requested
 * page index instead of fetching anything. The test plays the network itself: `load` calls
 * requestData(refresh), then onLoadSucceed, then onLoadCompleted, in the order a real response
 * would. A registered AdapterProvider supplies state adapters whose texts, "error" and "empty",
 * tell the two no-data states apart. `shownState` reads that text by creating a holder for the
 * single non-data item.
 */
package com.pellario.lib.common.base.fragment

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.pellario.lib.common.R
import com.pellario.lib.toolkit.adapter.AdapterProvider
import com.pellario.lib.toolkit.adapter.BaseRecyclerViewAdapter
import com.pellario.lib.toolkit.adapter.EmptyAdapter
import com.pellario.lib.toolkit.adapter.PlaceholderAdapter
import com.pellario.lib.toolkit.adapter.ViewBinderRegistry
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Binds each string into the platform list item's text1.
 */
class Rows : BaseRecyclerViewAdapter<String>(android.R.layout.simple_list_item_1) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.setText(android.R.id.text1, item)
    }
}

/** A list of numbers shown as text; the test answers each request. */
class NumberList : RefreshListFragment<String, Int>() {
    /**
     * Each recorded value is the page index at the moment a request was made.
     */
    val pages = mutableListOf<Int>()
    val rows get() = mAdapter
    override fun convert(list: List<Int>) = list.map { "#$it" }
    override fun getAdapter() = Rows()
    /**
     * The base class calls this hook once it has set `mPageIndex`, so the list shows which page
     * each request asked for.
     */
    override fun requestData() { pages += mPageIndex }
}

@RunWith(RobolectricTestRunner::class)
class RefreshListFragmentTest {
    private lateinit var f: NumberList

    @Before
    fun setUp() {
        // The provider is registered before the fragment is created and attached.
        ViewBinderRegistry.registerProvider(object : AdapterProvider {
            override fun getRefreshAdapter() = EmptyAdapter().apply { setEmptyText("error") }
            override fun getEmptyAdapter() = EmptyAdapter().apply { setEmptyText("empty") }
            override fun getDefaultAdapter() = PlaceholderAdapter()
        })
        f = NumberList()
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
    }

    /** The text of the one view the adapter shows instead of rows. */
    private fun shownState(): String? {
        val rv = f.requireView().findViewById<RecyclerView>(R.id.rlv_refresh_list_common)
        // No data rows but exactly one item means the adapter is showing a state view.
        assertEquals(0, f.rows.data.size)
        assertEquals(1, f.rows.itemCount)
        // A fresh holder for item 0's view type is inflated, so nothing depends on layout having
        // run.
        val holder = f.rows.onCreateViewHolder(rv, f.rows.getItemViewType(0))
        return holder.itemView.findViewById<TextView>(R.id.empty_text).text.toString()
    }

    private fun load(refresh: Boolean, list: List<Int>?) {
        f.requestData(refresh)
        f.onLoadSucceed(list)
        f.onLoadCompleted()
    }

    @Test
    fun refreshReplacesAndLoadMoreAppendsAndMovesThePage() {
        load(true, listOf(1, 2))
        load(true, listOf(3))
        assertEquals(listOf("#3"), f.rows.data)
        load(false, listOf(4, 5))
        assertEquals(listOf("#3", "#4", "#5"), f.rows.data)
        // Two refreshes each ask for page 1, and the load-more after them asks for page 2.
        assertEquals(listOf(1, 1, 2), f.pages)
        load(true, emptyList())
        assertEquals("empty", shownState())
    }

    @Test
    fun nullOrFailedRefreshShowsTheErrorView() {
        load(true, listOf(1))
        // A refresh that returns a null list shows the error view, the same as a failed refresh.
        load(true, null)
        assertEquals("error", shownState())
        load(true, listOf(1))
        f.requestData(true)
        f.onLoadFailed("down")
        assertEquals("error", shownState())
    }

    @Test
    fun failedLoadMoreKeepsRowsAndToastsAndASecondPullIsDropped() {
        load(true, listOf(1))
        f.requestData(false)
        f.requestData(true) // dropped: the load-more is still running
        // The dropped refresh added no entry, so only pages 1 and 2 were asked for.
        assertEquals(listOf(1, 2), f.pages)
        f.onLoadFailed("down")
        f.onLoadCompleted()
        assertEquals(listOf("#1"), f.rows.data)
        assertEquals("down", ShadowToast.getTextOfLatestToast())
        load(false, null)   // page 2 again, and again after a page with no list
        f.requestData(false)
        // Neither a failed load-more nor one with a null list moves the page on, so the next pulls
        // ask for page 2 again.
        assertEquals(listOf(1, 2, 2, 2), f.pages)
    }

    @Test
    fun failedLoadMoreOnAnEmptyListEndsTheIndicator() {
        load(true, emptyList())
        val srl = f.requireView().findViewById<SmartRefreshLayout>(R.id.srl_refresh_list_common)
        // A programmatic load-more reaches the listener only after its animation, so the main
        // looper is advanced by a second.
        srl.autoLoadMore()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(1, 2), f.pages)
        f.onLoadFailed(null)
        f.onLoadCompleted()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // After a failed load-more on an empty list, the layout's indicator returns to the None
        // state.
        assertEquals(RefreshState.None, srl.state)
    }
}
