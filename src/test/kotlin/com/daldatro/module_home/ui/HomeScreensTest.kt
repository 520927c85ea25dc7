/*
 * Drives the home module's screens under Robolectric against the server HomeRule runs, and checks
 * both what each screen shows and the exact requests it sends. Each test opens an activity,
 * fragment or popup, uses idleUntil to wait for asynchronous answers to reach the views, and then
 * compares home.requests() with expected "METHOD path?query body" lines. Each call to requests()
 * returns only what arrived since the previous call, and the later assertions depend on that.
 * home.answer changes what a path replies, which lets the error branches run. The lazy host
 * activity is built only by the tests that attach a fragment or popup to it.
 */
package com.daldatro.module_home.ui

import android.content.Intent
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.daldatro.lib_common.consts.RouteConsts
import com.daldatro.lib_common.event.EventKeys
import com.daldatro.lib_common.idleUntil
import com.daldatro.lib_common.view.InputTitleLayout
import com.daldatro.module_home.*
import com.daldatro.module_home.R
import com.daldatro.module_home.adapter.*
import com.daldatro.module_home.model.TaskTypeItem
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pellario.lib.common.rxbus.RxBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast

@RunWith(RobolectricTestRunner::class)
class HomeScreensTest {
    @get:Rule val home = HomeRule()
    /**
     * The activity is built on first use only, so tests that open their own screen never create
     * it. setup() takes it to resumed, which lets fragments be committed into android.R.id.content
     * at once.
     */
    private val host by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    @Test fun publishesAJobOnceEveryFieldIsFilled() {
        val a = open<AC_JobInput>(RouteConsts.build("/job/input").withInt("id", 9))
        val submit = a.findViewById<TextView>(R.id.tv_submit)
        val price = a.findViewById<InputTitleLayout>(R.id.input_price)
        // The price input keeps two decimals. The third decimal of 12.345 is cut, so it reads back
        // as 12.34.
        price.setInputStr("12.345")
        assertEquals("12.34", price.inputStr)
        // The price is cleared again so that the loop below finds it empty when its turn comes.
        price.setInputStr("")
        // each empty field, in order, gives its toast; then it is filled
        listOf(R.id.input_title to "请输入任务标题", R.id.input_price to "请输入任务价格", R.id.input_work_address to "请输入工作地点",
            R.id.ed_input_desc to "请输入任务要求", R.id.input_contact to "请输入联系人名称", R.id.input_company_name to "请输入公司名称",
            R.id.input_company_address to "请输入公司地址", R.id.input_phone to "请输入手机号"
        ).forEachIndexed { i, (id, msg) ->
            tap(submit)
            // Each tap reports only the first empty field, so the toasts arrive in form order. The
            // field is filled only after its toast has been checked.
            assertEquals(msg, getTextOfLatestToast())
            when (val v = a.findViewById<View>(id)) {
                is EditText -> v.setText("abc")
                is InputTitleLayout -> v.setInputStr(if (id == R.id.input_price) "12.34" else "v$i")
            }
        }
        // The description EditText holds "abc", 3 characters out of a 300 limit.
        assertEquals("3/300", a.findViewById<TextView>(R.id.tv_desc_count).text.toString())
        // Failed validation never reaches the server.
        assertEquals(emptyList<String>(), home.requests())

        home.answer("V2.task/addJob", "10000")
        tap(submit)
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // limit = 3 splits only at the first two spaces, so a body with spaces stays whole. The
        // leading method is dropped.
        val (_, path, body) = home.requests().single().split(' ', limit = 3)
        assertEquals("V2.task/addJob", path)
        // The parsed trees are compared, so key order and spacing do not matter. jobId goes out as
        // the string "9" even though the route passed an Int.
        assertEquals(JsonParser().parse("""{"title":"v0","workDes":"abc","jobId":"9","recruitmentCheck":"需要审核","salary":"12.34",
            "recruit":"全职","workAddress":"v2","comAddress":"v6","comName":"v5","linkMan":"v4","phone":"v7","days":""}"""),
            JsonParser().parse(body))
        home.answer("V2.task/addJob", """{"code":500,"msg":"busy"}""")
        tap(submit)
        idleUntil { getTextOfLatestToast() == "busy" }
        // An error envelope shows its msg as a toast and keeps the form open for another try.
        assertFalse(a.isFinishing)
        home.answer("V2.task/addJob", null)
        tap(submit)
        idleUntil { a.isFinishing }
        assertEquals("success", getTextOfLatestToast())
    }

    @Test fun searchesTheHistoryAndHotWords() {
        // History is one string with words joined by "&hlb&", so this holds two words.
        home.prefs.searchHistory = "Courier&hlb&Cashier"
        val a = open<AC_Search>(RouteConsts.build("/home/search"))
        val history = a.findViewById<RecyclerView>(R.id.rv_search_history)
        val hot = a.findViewById<RecyclerView>(R.id.rv_search_hot)
        fun words() = (history.adapter as AD_SearchHistory).data
        fun hotWords() = (hot.adapter as AD_SearchTag).data.map { it.key }
        fun found() = (a.findViewById<RecyclerView>(R.id.rv_search_result).adapter as AD_HomeList).data.map { it.task.task_name }
        // The default page loads its hot words from the server on open.
        idleUntil { hotWords() == listOf("Read", "Cashier") }
        assertEquals(listOf("Courier", "Cashier"), words())
        tap(a.findViewById(R.id.tv_refresh_hot))
        idleUntil { hotWords() == listOf("Waiter", "Read") }

        tap(hot.row(0))
        idleUntil { found() == listOf("Waiter") }
        // a found job is accepted as in the job list
        tap(a.findViewById<RecyclerView>(R.id.rv_search_result).row(0).findViewById(R.id.tv_job_accept))
        idleUntil { getTextOfLatestToast() == "恭喜您报名成功，资料审核成功后，将会通知您" }
        assertEquals("Waiter", a.findViewById<EditText>(R.id.et_search).text.toString())
        // A new search word goes first in the stored history, ahead of the older words.
        assertEquals("Waiter&hlb&Courier&hlb&Cashier", home.prefs.searchHistory)
        // Showing results hides the default page of history and hot words.
        assertEquals(View.GONE, a.findViewById<View>(R.id.fl_search_default).visibility)
        // back on the default page the history is read again; a repeated word moves first
        a.onBackPressed()
        assertEquals(listOf("Waiter", "Courier", "Cashier"), words())
        // Row 2 is Cashier. It moves to the front without being stored twice, as the next check
        // shows.
        tap(history.row(2))
        idleUntil { found() == listOf("Cashier") }
        assertEquals("Cashier&hlb&Waiter&hlb&Courier", home.prefs.searchHistory)

        a.onBackPressed()
        tap(a.findViewById(R.id.tv_clear_history))
        // Clearing hides the history group. The next search then stores a single word with no
        // separator.
        assertEquals(View.GONE, a.findViewById<View>(R.id.group_search_history).visibility)
        a.findViewById<EditText>(R.id.et_search).setText("Read")
        tap(a.findViewById(R.id.tv_search))
        idleUntil { found() == listOf("Read news") }
        assertEquals("Read", home.prefs.searchHistory)
        assertEquals(listOf("Waiter", "accept", "Cashier", "Read").map {
            // drop(2) skips the two hot-word loads. Every search asks for page 1 with type 0 and
            // order 0, and the accept in between posts task 3.
            if (it == "accept") "POST index/task_accept id=3" else "GET task/index?type=0&order_type=0&task_name=$it&page=1" },
            home.requests().drop(2))

        // an answer with no list empties the shown words too
        var told = false
        // An empty answer may leave the visible list unchanged, so the wait is on the adapter's
        // change notification rather than on the data.
        hot.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() { override fun onChanged() { told = true } })
        // The reply becomes an empty object with no list in it.
        home.server.api("search/index") { JsonObject() }
        tap(a.findViewById(R.id.tv_refresh_hot))
        idleUntil { told }
        assertEquals(emptyList<String>(), hotWords())
    }

    /**
     * Both the sort and the visibility are set before the fragment is attached. The single request
     * must already carry order_type=1, with no load in the default order before it.
     */
    @Test fun jobListSortedBeforeItsViewLoadsWithThatSort() {
        val fg = FG_JobListCompany.newInstance(2, 0, 5).apply { setSort(1); userVisibleHint = true }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fg).commitNow()
        idleUntil { home.server.mock.requestCount == 1 }
        assertEquals(listOf("GET V2.task/index?page=1&type=2&order_type=1&pagesize=10&subtype=5"), home.requests())
    }

    @Test fun jobListPagesSortsAndAccepts() {
        val fg = FG_JobListCompany.newInstance(2, 0, 5)
        fg.userVisibleHint = true
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fg).commitNow()
        // rcv and srl are the fragment's list and refresh layout, read directly by this test.
        val list = fg.rcv.adapter as AD_HomeList
        fun ids() = list.data.map { it.task.id }
        idleUntil { ids() == listOf(2L, 3L, 4L) }
        assertEquals(listOf(1, 2, 1), list.data.map { it.itemType })
        // Page 2 is asked for. The wait is on the server's request count.
        fg.srl.loadMore()
        idleUntil { home.server.mock.requestCount == 2 }
        // Changing the sort reloads from page 1 and replaces the rows, so the order becomes 4, 2,
        // 3.
        fg.setSort(1)
        idleUntil { ids() == listOf(4L, 2L, 3L) }

        // After the re-sort, row 1 is task 2. Only that row is marked accepted.
        tap(fg.rcv.row(1).findViewById(R.id.tv_job_accept))
        idleUntil { list.data[1].task.accepted == true }
        assertEquals("恭喜您报名成功，资料审核成功后，将会通知您", getTextOfLatestToast())
        home.answer("index/task_accept", """{"code":400,"msg":"Full"}""")
        tap(fg.rcv.row(2).findViewById(R.id.tv_job_accept))
        idleUntil { getTextOfLatestToast() == "Full" }
        // The failed accept on task 3 shows the server's msg and leaves its accepted flag null.
        assertEquals(listOf(null, true, null), list.data.map { it.task.accepted })
        assertEquals(listOf("page=1&type=2&order_type=0", "page=2&type=2&order_type=0", "page=1&type=2&order_type=1")
            .map { "GET V2.task/index?$it&pagesize=10&subtype=5" } + listOf("POST index/task_accept id=2", "POST index/task_accept id=3"),
            home.requests())
    }

    @Test fun typePopupChoosesOneAndRestoresTheAlpha() {
        val chosen = ArrayList<TaskTypeItem>()
        // The lambda collects every item the popup reports as chosen.
        val pop = HomeTypePopup(host) { chosen.add(it) }
        val items = arrayListOf(TaskTypeItem(1, "Tasks"), TaskTypeItem(2, "Jobs", true))
        pop.updateItems(items)
        pop.setWindowAlpha(0.5f)
        pop.showAtLocation(host.window.decorView, Gravity.END, 0, 0)
        // Row 0 is "Tasks", which was not selected. Tapping it reports it, moves the selection
        // from "Jobs" to it, dismisses the popup and puts the window alpha back from 0.5 to 1.
        tap(pop.contentView.findViewById<RecyclerView>(R.id.recycler_view).row(0))
        assertEquals(listOf(1), chosen.map { it.id })
        assertEquals(listOf(true, false), items.map { it.isSelected })
        assertFalse(pop.isShowing)
        assertEquals(1f, host.window.attributes.alpha)
    }

    @Test fun browseEarnPagesRoutesToTheTaskAndEarnsOnceBrowsed() {
        val a = open<AC_ScanEarn>(RouteConsts.build("/home/task/earn/scan"))
        val rv = a.findViewById<RecyclerView>(R.id.rv_scan_list)
        val srl = a.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        fun ids() = (rv.adapter as AD_HomeList).data.map { it.task.id }
        // The no-more-data flag is a private field of SmartRefreshLayout, so it is read by
        // reflection.
        fun noMore() = SmartRefreshLayout::class.java.getDeclaredField("mFooterNoMoreData").apply { isAccessible = true }.get(srl)
        fun opened(row: Int) = tap(rv.row(row)).let { startedIntent() }
        // The extras are read as longs so one list can compare them. The -1 default for scan_time
        // tells a missing extra apart from a sent 0.
        fun Intent.extras() = listOf(getLongExtra("id", 0), getIntExtra("from", 0).toLong(), getIntExtra("scan_time", -1).toLong())
        idleUntil { ids() == listOf(11L, 12L) }
        assertEquals(false, noMore())
        assertEquals("今日剩余奖励次数1/3", a.findViewById<TextView>(R.id.tv_reward_times).text.toString())
        srl.loadMore()
        idleUntil { ids() == listOf(11L, 12L, 13L) }
        // Page 2 adds only task 13 and marks the list as having no more data.
        assertEquals(true, noMore())
        val detail = opened(1)
        // Row 1 opens task 12 with from 1 and a 15 s scan time.
        assertEquals(listOf(12L, 1L, 15L), detail.extras())
        // the task's page open for 15 s earns a browse, and the list reloads with the new count
        Robolectric.buildActivity(AC_TaskDetailGet::class.java, detail).setup()
        // The third request is the detail screen's V2.task/info. The wait makes sure it is sent
        // before the clock is moved on.
        idleUntil { home.server.mock.requestCount == 3 } // its task asked for first
        // Moves the main looper's clock forward by the 15 s scan time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        idleUntil { a.findViewById<TextView>(R.id.tv_reward_times).text.toString() == "今日剩余奖励次数2/3" }

        // the day's browses used up: a refresh on the bus reloads page 1, browsing then earns nothing
        home.server.section("home").getAsJsonObject("browse").addProperty("progress", 3)
        RxBus.get().post(EventKeys.getScanEarnRefresh(), true)
        idleUntil { a.findViewById<TextView>(R.id.tv_reward_times).text.toString() == "今日剩余奖励次数3/3" }
        assertEquals(listOf(11L, 12L), ids())
        // With browses used up, the task still opens with from 1, but with a scan time of 0.
        assertEquals(listOf(11L, 1L, 0L), opened(0).extras())
        // The first child on the right of the title bar opens a dialog.
        tap((a.findViewById<ViewGroup>(R.id.title_layout).findViewById<ViewGroup>(com.daldatro.lib_common.R.id.llTitleRight)).getChildAt(0))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Two pages load, the detail, the reward, then page 1 twice: once after the reward and
        // once for the bus refresh.
        assertEquals(listOf(1, 2).map { "GET sign/browseTask?page=$it" } + listOf("GET V2.task/info?id=12", "POST sign/addBrowse") +
            listOf(1, 1).map { "GET sign/browseTask?page=$it" }, home.requests())

        // a page that fails is told, and asked for again by the next pull
        home.answer("sign/browseTask", """{"code":500,"msg":"Busy"}""")
        srl.loadMore()
        idleUntil { getTextOfLatestToast() == "Busy" }
        home.answer("sign/browseTask", null)
        srl.loadMore()
        // The request count covers everything the server has received, so 8 means the 6 earlier
        // requests plus these two.
        idleUntil { home.server.mock.requestCount == 8 }
        // Both pulls ask for page 2, so a page that failed does not count as loaded.
        assertEquals(listOf(2, 2).map { "GET sign/browseTask?page=$it" }, home.requests())
    }
}
