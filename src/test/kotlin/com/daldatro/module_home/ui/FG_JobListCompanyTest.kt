package com.daldatro.module_home.ui

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.daldatro.module_home.HomeRule
import com.daldatro.module_home.R
import com.daldatro.module_home.adapter.AD_HomeList
import com.daldatro.module_home.idleUntil
import com.daldatro.module_home.model.TaskTypeItem
import com.daldatro.module_home.pull
import com.daldatro.module_home.row
import com.daldatro.module_home.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FG_JobListCompanyTest {
    @get:Rule val home = HomeRule()
    private val host by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    @Test fun pagesSortsAndAccepts() {
        val fg = FG_JobListCompany.newInstance(2, 0, 5)
        fg.userVisibleHint = true
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fg).commitNow()
        val list = fg.rcv.adapter as AD_HomeList
        fun ids() = list.data.map { it.task.id }
        idleUntil { ids() == listOf(2L, 3L, 4L) }
        assertEquals(listOf(1, 2, 1), list.data.map { it.itemType })
        fg.srl.pull(more = true)
        idleUntil { home.server.mock.requestCount == 2 }
        fg.setSort(1)
        idleUntil { ids() == listOf(4L, 2L, 3L) }

        tap(fg.rcv.row(1).findViewById(R.id.tv_job_accept))
        idleUntil { list.data[1].task.accepted == true }
        assertEquals("恭喜您报名成功，资料审核成功后，将会通知您", ShadowToast.getTextOfLatestToast())
        home.server.section("codes").add("index/task_accept", com.google.gson.JsonParser().parse("""{"code":400,"msg":"Full"}"""))
        tap(fg.rcv.row(2).findViewById(R.id.tv_job_accept))
        idleUntil { ShadowToast.getTextOfLatestToast() == "Full" }
        assertEquals(listOf(null, true, null), list.data.map { it.task.accepted })
        assertEquals(listOf("GET V2.task/index?page=1&type=2&order_type=0&pagesize=10&subtype=5",
            "GET V2.task/index?page=2&type=2&order_type=0&pagesize=10&subtype=5",
            "GET V2.task/index?page=1&type=2&order_type=1&pagesize=10&subtype=5",
            "POST index/task_accept id=2", "POST index/task_accept id=3"), home.requests())
    }

    @Test fun typePopupChoosesOneAndRestoresTheAlpha() {
        val chosen = ArrayList<TaskTypeItem>()
        val pop = HomeTypePopup(host) { chosen.add(it) }
        val items = arrayListOf(TaskTypeItem(1, "Tasks"), TaskTypeItem(2, "Jobs", true))
        pop.updateItems(items)
        pop.setWindowAlpha(0.5f)
        pop.showAtLocation(host.window.decorView, Gravity.END, 0, 0)
        val rv = pop.contentView.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(2, rv.adapter!!.itemCount)
        tap(rv.row(0))
        assertEquals(listOf(1), chosen.map { it.id })
        assertEquals(listOf(true, false), items.map { it.isSelected })
        assertFalse(pop.isShowing)
        assertEquals(1f, host.window.attributes.alpha)
    }
}
