/*
 * Checks AC_TaskDetailRelease for task 7 after seeding its detail and item rows into the server's
 * "home" section. @Before opens the screen, waits until the name and the first two rows of tab 0
 * are shown, and discards the requests made so far, so each test sees only its own. The tests
 * cover paging and opening rows, ticking and removing rows on a tab, adding to the count with its
 * payment preview, releasing the task again, and the type dialog. The helpers read each tab's list
 * from its fragment and read SmartRefreshLayout's private no-more flag by reflection.
 */
package com.daldatro.module_home.ui

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.daldatro.lib_common.R as CR
import com.daldatro.lib_common.consts.RouteConsts
import com.daldatro.lib_common.idleUntil
import com.daldatro.lib_common.model.CustomeTaskDetail
import com.daldatro.module_home.*
import com.daldatro.module_home.R
import com.daldatro.module_home.adapter.AD_TaskDetailRelease
import com.google.gson.JsonParser
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Adds [json]'s sections to the stand-in's "home" section. */
internal fun HomeRule.seed(json: String) =
    JsonParser().parse(json).asJsonObject.entrySet().forEach { (k, v) -> server.section("home").add(k, v) }

/**
 * This is internal so the other tests in the module can use it. It reads a TextView's text by id
 * under any view.
 */
internal fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

@RunWith(RobolectricTestRunner::class)
class TaskDetailReleaseTest {
    @get:Rule val home = HomeRule()
    // Set by openRelease before every test.
    private lateinit var a: AC_TaskDetailRelease

    @Before fun openRelease() {
        // The money unit is appended to amounts, so the payment text ends in "coin".
        home.prefs.unit = "coin"
        home.seed("""{"release": {"7": {"detail": {"task_logo": "", "task_name": "Survey", "price": 1.5,
            "task_detail": {"task_project": {"task_id": 7, "project_name": "Survey", "price": "1.5", "task_total": 10}}},
          "list": [{"id": 71, "type": 4, "nickname": "a"}, {"id": 72, "type": 4, "nickname": "b"}, {"id": 73, "type": 2}]}}}""")
        routeForTest("/home/task/commit/relese")
        routeForTest("/my/release/custome")
        a = open(RouteConsts.build("/home/task/detail/release").withLong("id", 7))
        idleUntil { a.taskName.isNotEmpty() && rows(0).size == 2 }
        // The result is thrown away, so that each test's request checks start empty.
        home.requests()
    }

    // requireView throws if the tab's fragment has no view yet.
    private fun list(tab: Int) = a.fragments[tab].requireView().findViewById<RecyclerView>(R.id.recycler_tasks)
    private fun rows(tab: Int) = (list(tab).adapter as AD_TaskDetailRelease).data
    private fun dialog() = ShadowDialog.getLatestDialog()
    // The no-more-data state is a private field of the library, so it is read by reflection.
    private fun noMoreData() = SmartRefreshLayout::class.java.getDeclaredField("mFooterNoMoreData")
        .apply { isAccessible = true }.get(a.refreshLayout()) as Boolean

    @Test fun showsTheTaskAndPagesTheCurrentTab() {
        assertEquals("Survey", a.window.decorView.text(R.id.tv_release_name))
        // There are six tabs, and each one got the task name from the detail.
        assertEquals(6, a.fragments.size)
        assertTrue(a.fragments.all { it.taskName == "Survey" })
        assertFalse(noMoreData())
        a.refreshLayout().loadMore()
        idleUntil { rows(0).size == 3 }
        // Loading more on tab 0 asks for page 2 with type 0. The third row arrives, and the footer
        // then reports no more data.
        assertEquals(listOf("GET V1.task/releaseTaskItemList?id=7&type=0&page=2"), home.requests())
        assertTrue(noMoreData())
        // a row opens its commit review
        tap(list(0).row(0))
        val row = startedIntent()
        // The row passes its own id and the task name to the commit review it opens.
        assertEquals(71L, row.getLongExtra("id", 0))
        assertEquals("Survey", row.getStringExtra("name"))
    }

    @Test fun tickSelectAllAndRemoveReloadTheTabs() {
        // Tab 2 lists the two type 4 rows and shows the selection bar.
        a.findViewById<ViewPager>(R.id.vp_release).currentItem = 2
        idleUntil { rows(2).size == 2 }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.layout_release_select).visibility)
        tap(list(2).row(1).findViewById(R.id.select_task))
        assertTrue(list(2).row(1).findViewById<CheckBox>(R.id.select_task).isChecked)
        assertFalse(list(2).row(0).findViewById<CheckBox>(R.id.select_task).isChecked)
        // Ticking one box selects only that row's id.
        assertEquals(arrayListOf(72L), a.fragments[2].getSelectIds())
        tap(a.findViewById(R.id.cb_release_select_all))
        // Select-all returns the ids in row order.
        assertEquals(arrayListOf(71L, 72L), a.fragments[2].getSelectIds())
        // Earlier requests are dropped so that the remove request comes first.
        home.requests()
        tap(a.findViewById(R.id.tv_release_remove))
        idleUntil { rows(2).isEmpty() }
        val sent = home.requests()
        assertEquals("POST V2.task/pass {\"ids\":[71,72]}", sent[0])
        // Checked with contains because other requests may come in around the reload of this tab.
        assertTrue(sent.contains("GET V1.task/releaseTaskItemList?id=7&type=4&page=1"))
    }

    @Test fun addCountShowsThePaymentAndSendsTheAmount() {
        tap(a.findViewById(R.id.tv_release_add_count))
        val box = dialog().findViewById<EditText>(R.id.et_add_amount)
        val pay = dialog().findViewById<TextView>(R.id.tv_pay_amount)
        box.setText("x1")
        // Text that is not a number counts as 0. The amount is the count times the 1.5 price, so 3
        // gives 4.50.
        assertEquals("支付金额：0.00coin", pay.text.toString())
        box.setText("3")
        assertEquals("支付金额：4.50coin", pay.text.toString())
        tap(dialog().findViewById(CR.id.tvSure))
        val sent = ArrayList<String>()
        idleUntil { sent.addAll(home.requests()); sent.isNotEmpty() }
        assertFalse(dialog().isShowing)
        // Confirming closes the dialog and posts the task id with the number entered.
        assertEquals(JsonParser().parse("""{"id":7,"num":3}"""), JsonParser().parse(sent.single().removePrefix("POST V1.task/updateNum ")))
    }

    @Test fun releaseAgainSendsTheTaskOrOpensItsForm() {
        tap(a.findViewById(R.id.tv_release_again))
        val tips = dialog().findViewById<TextView>(CR.id.tvBottomTips)
        tap(dialog().findViewById(CR.id.tvSure))
        val sent = ArrayList<String>()
        idleUntil { sent.addAll(home.requests()); sent.isNotEmpty() }
        val body = JsonParser().parse(sent.single().removePrefix("POST index/submitReleaseTask ")).asJsonObject
        assertEquals("Survey", body.get("project_name").asString)
        assertEquals(7, body.get("task_id").asInt)
        // The body is built from the loaded detail, with from set to 2.
        assertEquals(2, body.get("from").asInt)
        (tips.text as Spanned).getSpans(0, tips.text.length, ClickableSpan::class.java)[0].onClick(tips)
        // The clickable part of the bottom tips opens the form with the task detail as a
        // serializable extra.
        val form = startedIntent().getSerializableExtra("detail") as CustomeTaskDetail
        assertEquals("Survey", form.task_project?.project_name)
    }

    @Test fun typeDialogRecordsTheChoice() {
        tap(a.findViewById(R.id.tv_release_type))
        tap(dialog().findViewById(R.id.tv_type_two))
        // Choosing a type closes the dialog and writes the choice into the type field.
        assertFalse(a.dialog!!.isShowing)
        assertEquals("类型二", a.window.decorView.text(R.id.tv_release_type))
    }
}
