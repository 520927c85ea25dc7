package com.daldatro.module_home.ui

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.daldatro.lib_common.consts.RouteConsts
import com.daldatro.module_home.HomeRule
import com.daldatro.module_home.R
import com.daldatro.module_home.adapter.AD_HomeList
import com.daldatro.module_home.adapter.AD_SearchHistory
import com.daldatro.module_home.adapter.AD_SearchTag
import com.daldatro.module_home.idleUntil
import com.daldatro.module_home.open
import com.daldatro.module_home.row
import com.daldatro.module_home.tap
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AC_SearchTest {
    @get:Rule val home = HomeRule()

    @Test fun searchesTheHistoryAndHotWords() {
        home.prefs.searchHistory = "Courier&hlb&Cashier"
        val a = home.open<AC_Search>(RouteConsts.build("/home/search"))
        val history = a.findViewById<RecyclerView>(R.id.rv_search_history)
        val hot = a.findViewById<RecyclerView>(R.id.rv_search_hot)
        val results = a.findViewById<RecyclerView>(R.id.rv_search_result)
        fun words() = (history.adapter as AD_SearchHistory).data
        fun hotWords() = (hot.adapter as AD_SearchTag).data.map { it.key }
        fun found() = (results.adapter as AD_HomeList).data.map { it.task.task_name }
        idleUntil { hotWords().isNotEmpty() }
        assertEquals(listOf("Courier", "Cashier"), words())
        assertEquals(listOf("Read", "Cashier"), hotWords())
        tap(a.findViewById(R.id.tv_refresh_hot))
        idleUntil { hotWords() == listOf("Waiter", "Read") }

        tap(hot.row(0))
        idleUntil { found() == listOf("Waiter") }
        assertEquals("Waiter", a.findViewById<EditText>(R.id.et_search).text.toString())
        assertEquals("Waiter&hlb&Courier&hlb&Cashier", home.prefs.searchHistory)
        assertEquals(View.GONE, a.findViewById<View>(R.id.fl_search_default).visibility)

        // back on the default page the history is read again; a repeated word moves first
        a.onBackPressed()
        assertEquals(listOf("Waiter", "Courier", "Cashier"), words())
        tap(history.row(2))
        idleUntil { found() == listOf("Cashier") }
        assertEquals("Cashier&hlb&Waiter&hlb&Courier", home.prefs.searchHistory)

        a.onBackPressed()
        tap(a.findViewById(R.id.tv_clear_history))
        assertEquals(View.GONE, a.findViewById<View>(R.id.group_search_history).visibility)
        a.findViewById<EditText>(R.id.et_search).setText("Read")
        tap(a.findViewById(R.id.tv_search))
        idleUntil { found() == listOf("Read news") }
        assertEquals("Read", home.prefs.searchHistory)
        assertEquals(listOf("GET search/index", "GET search/index", "GET task/index?type=0&order_type=0&task_name=Waiter&page=1",
            "GET task/index?type=0&order_type=0&task_name=Cashier&page=1", "GET task/index?type=0&order_type=0&task_name=Read&page=1"),
            home.requests())
    }
}
