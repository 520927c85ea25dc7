/*
 * Shows the search screen's default state: a wrapping list of past search words read from user
 * preferences, and a wrapping list of hot search tags loaded through the view model. Tapping an
 * entry in either list passes its text to the host activity when that host is AC_Search. Hot tags
 * are observed in initData and reloaded on request. History is rebuilt in initView and again
 * whenever the fragment becomes visible after data setup, so words added elsewhere appear on
 * return.
 */
package com.daldatro.module_home.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.daldatro.module_home.R
import com.google.android.flexbox.FlexboxLayoutManager
import com.daldatro.lib_common.ext.observeResult
import com.daldatro.lib_common.utils.UserPrefs
import com.daldatro.module_home.adapter.AD_SearchHistory
import com.daldatro.module_home.adapter.AD_SearchTag
import com.daldatro.module_home.model.SearchHotItem
import com.daldatro.module_home.vm.HomeViewModel
import com.pellario.lib.common.ext.click
import com.pellario.lib.toolkit.base.fragment.LazyLoadFragment
import com.pellario.lib.toolkit.utils.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/home/search/default")
class FG_SearchDefault : LazyLoadFragment() {
    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    val mPrefsHelper by lazy {
        UserPrefs.create(requireContext())
    }

    private val viewModel: HomeViewModel by viewModel()

    private val listSearchHistory = ArrayList<String>()
    private val adapterSearchHistory by lazy {
        AD_SearchHistory(listSearchHistory).apply {
            setOnItemClickListener { _, _, position ->
                selectSearchWords(listSearchHistory[position])
            }
        }
    }

    private val listSearchHot = ArrayList<SearchHotItem>()
    private val adapterSearchHot by lazy {
        AD_SearchTag(listSearchHot).apply {
            setOnItemClickListener { _, _, position ->
                selectSearchWords(listSearchHot[position]?.key ?: "")
            }
        }
    }

    private fun clearSearchWords() {
        listSearchHistory.clear()
        // Storing an empty string sends initSearchHistory to its hide branch on later calls.
        mPrefsHelper.searchHistory = ""
        requireView().findViewById<View>(R.id.group_search_history).visibility = View.GONE

        (activity as? AC_Search)?.onSearchHistoryCleared()
    }

    private fun loadSearchHot() {
        viewModel.loadSearchHot()
    }

    private fun initSearchHistory() {
        if (!mPrefsHelper.searchHistory.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.group_search_history).visibility = View.VISIBLE
            // Clearing first keeps repeated calls, such as one per visibility change, from
            // duplicating entries; for example "cat&hlb&dog" becomes exactly two entries.
            listSearchHistory.clear()
            // stored history entries are joined with "&hlb&"
            listSearchHistory.addAll(mPrefsHelper.searchHistory!!.split("&hlb&"))
            adapterSearchHistory.notifyDataSetChanged()
        } else {
            requireView().findViewById<View>(R.id.group_search_history).visibility = View.GONE
        }
    }

    private fun selectSearchWords(name:String) {
        (activity as? AC_Search)?.searchByKeywords(name)
    }

    override fun getContentLayoutId(): Int = R.layout.fg_search_default

    override fun initData() {
        super.initData()
        // Only the first handler does work; the two empty lambdas do nothing. A null result leaves
        // the tags as they are, while a result whose list is null empties them.
        viewModel.searchHotResult().observeResult(this, {
            it?.let {
                listSearchHot.clear()
                it.list?.let { list ->
                    listSearchHot.addAll(list)
                }
                adapterSearchHot.notifyDataSetChanged()
            }
        }, {}, {})

        loadSearchHot()
    }

    override fun initView() {
        super.initView()

        initSearchHistory()

        requireView().findViewById<TextView>(R.id.tv_refresh_hot).click {
            loadSearchHot()
        }
        //历史记录
        val recyclerview = requireView().findViewById<RecyclerView>(R.id.rv_search_history)
        // Flexbox lets tags of different widths wrap across rows.
        recyclerview.layoutManager = FlexboxLayoutManager(requireContext())
        recyclerview.adapter = adapterSearchHistory

        val recyclerviewHot = requireView().findViewById<RecyclerView>(R.id.rv_search_hot)
        recyclerviewHot.layoutManager = FlexboxLayoutManager(requireContext())
        recyclerviewHot.adapter = adapterSearchHot

        requireView().findViewById<TextView>(R.id.tv_clear_history).click {
            clearSearchWords()
        }

    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // initSearchHistory calls requireView, so it runs here only once isDataInitiated is
            // set; earlier visibility changes are left to initView.
            if (isDataInitiated) {
                initSearchHistory()
            }
        }

        Logger.log("jc", "search setUserVisibleHint $isVisibleToUser")
    }
}
