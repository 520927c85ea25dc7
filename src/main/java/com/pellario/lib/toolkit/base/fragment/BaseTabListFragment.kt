/*
 * Builds a tabbed pager screen from a list of tab models. initView reads the models once into
 * mTabModels, attaches an adapter over them, and binds the TabLayout to the ViewPager. The default
 * adapter creates each page's fragment by reflection from its model and takes page titles from the
 * same models.
 */
package com.pellario.lib.toolkit.base.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.pellario.lib.toolkit.utils.Logger

/**
 * fragment for ViewPager
 */
abstract class BaseTabListFragment<T : TabModel> : LazyLoadFragment() {
    protected abstract val viewPager: ViewPager

    protected abstract val tabLayout: TabLayout

    /**
     * Assigned in initView before the adapter is attached, since the adapter reads it for count,
     * titles and pages.
     */
    protected lateinit var mTabModels: List<T>

    protected abstract fun getTabModels(): MutableList<T>

    protected open fun createPageAdapter(): PagerAdapter {
        return TabPagerAdapter(childFragmentManager)
    }

    override fun initView() {
        mTabModels = getTabModels()
        viewPager.adapter = createPageAdapter()
        tabLayout.setupWithViewPager(viewPager)
    }

    protected open fun createFragment(data: T): Fragment? {
        return try {
            // Calls the no-argument constructor through newInstance. Any exception is logged and
            // gives null.
            data.getFragmentClass()?.newInstance() as Fragment?
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.d(TAG, " createFragment ", e)
            null
        }
    }

    /**
     * Page positions are indices into mTabModels, so tab order follows the list returned by
     * getTabModels.
     */
    inner class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return createFragment(mTabModels[position])!!
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTabModels[position].title
        }

        override fun getCount(): Int {
            return mTabModels.size
        }
    }

}
