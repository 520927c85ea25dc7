package com.daldatro.app

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.daldatro.module_home.ui.FG_JobListCompany
import com.daldatro.module_my.ui.FG_Activist
import com.google.android.material.tabs.TabLayout
import com.pellario.lib.toolkit.base.fragment.BaseTabListFragment
import com.pellario.lib.toolkit.base.fragment.TabModel

/**
 * The main tabs of MainActivity: the job list, and the arbitration lists of the tasks the user took
 * and of those the user released.
 */
class FG_Main : BaseTabListFragment<FG_Main.MainTab>() {

    /** A tab whose page is made by [newFragment] (the list fragments' own newInstance). */
    class MainTab(
        override val title: String?,
        private val fragmentClass: Class<out Fragment>,
        val newFragment: () -> Fragment
    ) : TabModel {
        override fun getFragmentClass(): Class<*>? = fragmentClass
    }

    override val viewPager: ViewPager
        get() = requireView().findViewById(R.id.vp_main)

    override val tabLayout: TabLayout
        get() = requireView().findViewById(R.id.tl_main)

    override fun getContentLayoutId(): Int {
        return R.layout.fg_main
    }

    override fun getTabModels(): MutableList<MainTab> {
        return mutableListOf(
            MainTab("工作", FG_JobListCompany::class.java) { FG_JobListCompany.newInstance(0, 0, 0) },
            MainTab("我接的仲裁", FG_Activist::class.java) { FG_Activist.newInstance(true) },
            MainTab("我发的仲裁", FG_Activist::class.java) { FG_Activist.newInstance(false) }
        )
    }

    override fun createFragment(data: MainTab): Fragment? {
        return data.newFragment()
    }
}
