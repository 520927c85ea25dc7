/*
 * Searches tasks from a text box and keeps a search history in UserPrefs. The history is read from
 * prefs once in initView and written back after each search. The default fragment is added at
 * once, and showResults swaps it with the result list and sets its visibility hint. Results arrive
 * through HomeViewModel.searchResult, are wrapped as HomeListItem rows and are shown by
 * AD_HomeList.
 */
package com.daldatro.module_home.ui

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.daldatro.lib_common.activity.BaseActivity
import com.daldatro.lib_common.consts.RouteConsts
import com.daldatro.lib_common.ext.observeResult
import com.daldatro.lib_common.utils.UserPrefs
import com.daldatro.module_home.R
import com.daldatro.module_home.adapter.AD_HomeList
import com.daldatro.module_home.adapter.HOME_LIST_TYPE_TASK
import com.daldatro.module_home.adapter.HomeListItem
import com.daldatro.module_home.vm.HomeViewModel
import com.pellario.lib.common.ext.click
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 搜索: the default page (history and hot words) under a search box; a search shows its results
 * in place of the default page, and going back shows the default page again.
 */
@Route(path = "/home/search")
class AC_Search : BaseActivity() {

    private val viewModel: HomeViewModel by viewModel()
    /**
     * Lazy, so the prefs are created on first use, after the activity has a context.
     */
    private val prefs by lazy { UserPrefs.create(this) }

    // the saved words, newest first, as stored in searchHistory joined with "&hlb&"
    private val history = ArrayList<String>()

    /**
     * Built through the router on first use; the cast needs that route to give an
     * FG_SearchDefault.
     */
    private val fgDefault by lazy {
        RouteConsts.build("/home/search/default").navigation() as FG_SearchDefault
    }

    private val listResult = ArrayList<HomeListItem>()
    private val adapterResult by lazy { AD_HomeList(listResult) }

    private val etSearch by lazy { findViewById<EditText>(R.id.et_search) }

    override fun getLayoutId() = R.layout.activity_search

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Empty pieces are dropped, so a missing or empty stored value gives an empty history. For
        // example, "a&hlb&b" loads as [a, b].
        prefs.searchHistory?.split("&hlb&")?.filter { it.isNotEmpty() }?.let { history.addAll(it) }

        // commitNow adds the fragment synchronously, so it is attached before any search can
        // change its visibility hint.
        supportFragmentManager.beginTransaction().add(R.id.fl_search_default, fgDefault).commitNow()

        findViewById<RecyclerView>(R.id.rv_search_result).apply {
            layoutManager = LinearLayoutManager(this@AC_Search)
            adapter = adapterResult
        }
        findViewById<View>(R.id.tv_search).click {
            searchByKeywords(etSearch.text.toString())
        }
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchByKeywords(etSearch.text.toString())
            }
            // Returning true only for the search action consumes it; other editor actions fall
            // through to the default handling.
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
    }

    override fun observeResponses(savedInstanceState: Bundle?) {
        super.observeResponses(savedInstanceState)
        viewModel.searchResult().observeResult(this, {
            // Each answer replaces the previous rows. A null result or a null list leaves the list
            // empty.
            listResult.clear()
            // employ_type picks the row type. A task without one is shown as HOME_LIST_TYPE_TASK.
            it?.list?.let { list -> listResult.addAll(list.map { task -> HomeListItem(task.employ_type ?: HOME_LIST_TYPE_TASK, task) }) }
            adapterResult.notifyDataSetChanged()
        })
        adapterResult.acceptJobs(this, this, viewModel)
    }

    /** Puts the words in the box, saves them first in the history (once) and searches them. */
    fun searchByKeywords(name: String) {
        val words = name.trim()
        // Blank or whitespace-only input does nothing: there is no history entry and no request.
        if (words.isEmpty()) return
        etSearch.setText(words)
        etSearch.setSelection(words.length)

        // Removing before inserting at 0 keeps each word once and moves a repeat to the front. For
        // example, history [b, a] followed by a search for a becomes [a, b].
        history.remove(words)
        history.add(0, words)
        // The whole list is rewritten each time, joined with the same separator the load splits
        // on.
        prefs.searchHistory = history.joinToString("&hlb&")

        showResults(true)
        // Every search asks for page 1.
        viewModel.searchTasks(words, 1)
    }

    /** The default page cleared the saved words. */
    fun onSearchHistoryCleared() {
        // Clears only the in-memory copy; the stored prefs value is not touched here.
        history.clear()
    }

    override fun onBackPressed() {
        // While results are shown, back returns to the default page instead of closing the screen.
        if (findViewById<View>(R.id.rv_search_result).visibility == View.VISIBLE) {
            showResults(false)
        } else {
            super.onBackPressed()
        }
    }

    private fun showResults(show: Boolean) {
        findViewById<View>(R.id.rv_search_result).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<View>(R.id.fl_search_default).visibility = if (show) View.GONE else View.VISIBLE
        // shown again, the default page reloads the history
        fgDefault.userVisibleHint = !show
    }
}
