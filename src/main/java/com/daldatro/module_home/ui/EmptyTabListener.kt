/*
 * A tab callback that accepts any tab, including null, and does nothing with it.
 */
package com.daldatro.module_home.ui

import com.google.android.material.tabs.TabLayout

object EmptyTabListener : Function1<TabLayout.Tab?, Unit> {
    override operator fun invoke(tab: TabLayout.Tab?) {
        onTabClick(tab)
    }

    private fun onTabClick(tab: TabLayout.Tab?) {

    }

}
