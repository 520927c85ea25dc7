package com.daldatro.module_my.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daldatro.lib_common.model.AuditAction
import com.daldatro.lib_common.utils.UserPrefs
import com.daldatro.module_my.R
import com.daldatro.module_my.model.ReleaseItem
import com.daldatro.module_my.model.UserOrderItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyAdaptersTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun bind(adapter: RecyclerView.Adapter<*>) = RecyclerView(activity).apply {
        layoutManager = LinearLayoutManager(activity)
        this.adapter = adapter
        relayout()
    }

    private fun RecyclerView.relayout() {
        measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(20000, EXACTLY)); layout(0, 0, 1000, 20000)
    }

    private fun RecyclerView.text(row: Int, id: Int) = getChildAt(row).findViewById<TextView>(id).text.toString()
    private fun RecyclerView.shown(row: Int, vararg ids: Int) = ids.map { getChildAt(row).findViewById<View>(it).visibility }
    private fun RecyclerView.bg(row: Int, id: Int) =
        (getChildAt(row).findViewById<View>(id).background as GradientDrawable).color!!.defaultColor
    private fun RecyclerView.icon(row: Int, id: Int) =
        shadowOf(getChildAt(row).findViewById<ImageView>(id).drawable).createdFromResId
    private fun color(id: Int) = activity.getColor(id)
    private val V = View.VISIBLE; private val G = View.GONE; private val I = View.INVISIBLE

    @Test fun myListPadsIds7And10Only() {
        val rv = bind(AD_MyList(arrayListOf(AuditAction(7, null, "a"), AuditAction(8, null, "b"), AuditAction(10, null, "c"))))
        assertEquals(listOf(8, 0, 8), (0..2).map { rv.getChildAt(it).paddingStart })
        assertEquals(listOf(G), rv.shown(1, R.id.view_my_list_badge))
    }

    @Test fun myGetListBindsItsThreeRowTypes() {
        UserPrefs.create(activity).unit = "元"
        val rv = bind(AD_MyGetList(arrayListOf(
            MyGetItem(0, UserOrderItem(task_status = 3, pa = 1.5, is_vip = 3)),
            MyGetItem(0, UserOrderItem(task_status = 7, is_vip = 0)),
            MyGetItem(1, UserOrderItem(tags = listOf("a", "b"), contact_name = "c", price = "10", unit = "元")),
            MyGetItem(2, UserOrderItem(tags = listOf("x", "y", "z"), company_name = "co", area = "北京")))))
        assertEquals("+1.50元", rv.text(0, R.id.tv_my_get_amount))
        assertEquals(color(R.color.task_status_3), rv.bg(0, R.id.tv_my_get_status))
        assertEquals(R.mipmap.ic_vip_3, rv.icon(0, R.id.iv_my_get_vip))
        assertEquals(color(R.color.task_status_default), rv.bg(1, R.id.tv_my_get_status))
        assertEquals(listOf(G), rv.shown(1, R.id.iv_my_get_vip))
        assertEquals(listOf(V, V, I), rv.shown(2, R.id.tv_job_tag1, R.id.tv_job_tag2, R.id.tv_job_tag3))
        assertEquals("c +10元 不限 已报名", listOf(R.id.tv_job_contact_name, R.id.tv_job_price, R.id.tv_job_area, R.id.tv_job_status).joinToString(" ") { rv.text(2, it) })
        assertEquals("co z 北京", listOf(R.id.tv_job_company_name, R.id.tv_job_tag3, R.id.tv_job_area).joinToString(" ") { rv.text(3, it) })
    }

    @Test fun myReleaseShowsTheButtonsOfEachStateAndAppliesPayloads() {
        val rows = arrayListOf(
            MyReleaseEntity(0, ReleaseItem(status = 1, task_show_status = 0, is_top = 1, is_show = 1, task_already = 3, task_total = 10, is_vip = 3)),
            MyReleaseEntity(0, ReleaseItem(status = 1, task_show_status = 1, is_custom = 1, remark = "驳回")),
            MyReleaseEntity(0, ReleaseItem(status = 2, task_show_status = 2, is_custom = 1, is_vip = 0)),
            MyReleaseEntity(0, ReleaseItem(status = 2, task_show_status = 0, is_custom = 1, status_text = "待审核")),
            MyReleaseEntity(1, ReleaseItem(tags = listOf("a"), contact_name = "c", price = 12.5, unit = "元")),
            MyReleaseEntity(2, ReleaseItem(company_name = "co", price = 3.0, unit = "元", area = "京")))
        val rv = bind(AD_MyRelease(rows))
        val buttons = intArrayOf(R.id.tv_my_release_put, R.id.tv_my_release_top, R.id.tv_my_release_modify,
            R.id.tv_my_release_pause, R.id.tv_my_release_close, R.id.tv_my_release_post, R.id.tv_my_release_status)
        assertEquals(listOf(V, V, G, V, G, G, I), rv.shown(0, *buttons))
        assertEquals("已置顶 暂停 任务进度:3/10", listOf(R.id.tv_my_release_top, R.id.tv_my_release_pause, R.id.tv_my_release_progress).joinToString(" ") { rv.text(0, it) })
        assertEquals(false, rv.getChildAt(0).findViewById<View>(R.id.tv_my_release_top).isEnabled)
        assertEquals(R.mipmap.ic_release_vip_super, rv.icon(0, R.id.iv_my_release_vip))
        assertEquals(listOf(I, G, V, G, V, G, I), rv.shown(1, *buttons))
        assertEquals(color(R.color.color_release_highlight), rv.getChildAt(1).findViewById<TextView>(R.id.tv_my_release_progress).currentTextColor)
        assertEquals(listOf(G, G, V, G, G, G, I), rv.shown(2, *buttons))
        assertEquals(listOf(G, G, G, G, G, V, V), rv.shown(3, *buttons))
        assertEquals("待审核", rv.text(3, R.id.tv_my_release_status))
        assertEquals("+12.50元 不限 a", listOf(R.id.tv_job_price, R.id.tv_job_area, R.id.tv_job_tag1).joinToString(" ") { rv.text(4, it) })
        assertEquals("+3.00元 京 co", listOf(R.id.tv_job_price, R.id.tv_job_area, R.id.tv_job_company_name).joinToString(" ") { rv.text(5, it) })

        rows[0] = MyReleaseEntity(0, rows[0].item!!.copy(is_show = 0, is_top = 0))
        rv.adapter!!.notifyItemChanged(0, "PAYLOAD_RELEASE_PAUSE")
        rv.adapter!!.notifyItemChanged(0, "PAYLOAD_RELEASE_TOP")
        rv.relayout()
        assertEquals("置顶 开启", listOf(R.id.tv_my_release_top, R.id.tv_my_release_pause).joinToString(" ") { rv.text(0, it) })
        assertEquals(false, rv.getChildAt(0).findViewById<View>(R.id.tv_my_release_top).isEnabled)
    }
}
