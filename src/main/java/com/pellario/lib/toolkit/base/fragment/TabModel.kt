package com.pellario.lib.toolkit.base.fragment

/** One tab of a BaseTabListFragment: its title and the fragment class of its page. */
interface TabModel {
    val title: String?

    fun getFragmentClass(): Class<*>?
}
