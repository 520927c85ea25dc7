/*
 * Drives LazyLoadFragment and BaseTabListFragment through small subclasses hosted in a Robolectric
 * activity. Lazy counts fetchData calls and lets each test pick its stub layout and whether the
 * lazy layout is used. Tabs builds its own view from a TabLayout and a ViewPager instead of a
 * layout id. The tests check when the content replaces or joins the stub and when data is fetched.
 * They also check that tab titles and page fragments come from the tab models.
 */
package com.pellario.lib.toolkit.base.fragment

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The content is simple_list_item_1, whose single view is text1, and a stub of 0 means no stub
 * layout.
 */
class Lazy(private val lazy: Boolean, private val stub: Int) : LazyLoadFragment() {
    var fetches = 0
    override fun getContentLayoutId() = android.R.layout.simple_list_item_1
    override fun getStubLayoutId() = stub
    override fun useLazyLayout() = lazy
    override fun fetchData() { fetches++ }
    fun viewInitiated() = isViewInitiated
}

class PageA : Fragment()
class PageB : Fragment()
class Tab(override val title: String?, private val cls: Class<*>) : TabModel {
    override fun getFragmentClass() = cls
}

class Tabs : BaseTabListFragment<Tab>() {
    /**
     * The pager gets a generated id because fragment pages go into their container by view id;
     * both views are built on first use from the fragment's context.
     */
    public override val viewPager by lazy { ViewPager(requireContext()).apply { id = View.generateViewId() } }
    public override val tabLayout by lazy { TabLayout(requireContext()) }
    override fun getContentLayoutId() = 0
    override fun getTabModels() = mutableListOf(Tab("A", PageA::class.java), Tab("B", PageB::class.java))
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply { addView(tabLayout); addView(viewPager) }
}

@RunWith(RobolectricTestRunner::class)
class ToolkitFragmentsTest {
    private fun <F : Fragment> host(f: F): F {
        // setup() takes the activity through to resumed, and commitNow adds the fragment at once,
        // so its view exists when host returns.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        return f
    }

    @Test
    fun lazyLoadInflatesContentAndFetchesOnceWhenVisibleAndAgainWhenChanged() {
        // content inside the stub (a two-line item holds two views; the content adds the third)
        val f = host(Lazy(lazy = false, stub = android.R.layout.simple_list_item_2))
        assertEquals(3, (f.requireView() as ViewGroup).childCount)
        assertEquals(0, f.fetches) // view initiated but not visible
        f.userVisibleHint = true
        // A second true hint with no change in between does not fetch again.
        f.userVisibleHint = true
        assertEquals(1, f.fetches)
        // On a visible fragment, setDataChanged fetches straight away.
        f.setDataChanged()
        assertEquals(2, f.fetches)
        // content alone
        assertNotNull(host(Lazy(lazy = false, stub = 0)).requireView().findViewById(android.R.id.text1))
    }

    @Test
    fun lazyLayoutReplacesTheStubAfterItsDelay() {
        val f = Lazy(lazy = true, stub = android.R.layout.simple_list_item_2)
        // The hint is set before the view exists, so only the lazy delay stands between creation
        // and the first fetch.
        f.userVisibleHint = true
        host(f)
        val root = f.requireView() as ViewGroup
        assertEquals(2, root.childCount)
        assertEquals(false, f.viewInitiated())
        assertEquals(0, f.fetches)
        // The main looper is paused, so the stub is swapped only when its clock moves, and 80 ms
        // is enough for the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80))
        assertEquals(1, root.childCount)
        assertEquals(android.R.id.text1, root.getChildAt(0).id)
        assertEquals(true, f.viewInitiated())
        assertEquals(1, f.fetches)
    }

    @Test
    fun tabsAreTitledFromTheModelsAndPagesComeFromTheirClasses() {
        val f = host(Tabs())
        // Runs the work that tab setup posted to the main looper before the titles are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("A", "B"), (0 until f.tabLayout.tabCount).map { f.tabLayout.getTabAt(it)!!.text })
        // Measure and layout make the pager create its pages; with two pages and the default
        // offscreen limit of one, both fragments are made.
        f.viewPager.measure(0, 0)
        f.viewPager.layout(0, 0, 100, 100)
        assertEquals(setOf(PageA::class.java, PageB::class.java), f.childFragmentManager.fragments.map { it.javaClass }.toSet())
    }
}
