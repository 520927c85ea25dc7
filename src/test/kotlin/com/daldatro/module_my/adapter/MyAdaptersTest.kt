/*
 * Robolectric tests that bind the module's list adapters into a real RecyclerView and read each
 * row's views back by id. They check text, visibility, background colour, icon resource and start
 * padding. `bind` attaches a linear layout manager and the adapter, then `relayout` gives the list
 * a fixed 1000×20000 size so every row of these short lists becomes a child view. `see`, `bg` and
 * `icon` then read a row by its index. The release test also changes its backing list and sends
 * payloads, then lays the list out again so the partial rebinds run before it reads the rows.
 */
package com.daldatro.module_my.adapter

import android.graphics.drawable.GradientDrawable
import android.view.*
import android.view.View.MeasureSpec.*
import android.widget.*
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.*
import com.daldatro.lib_common.model.AuditAction
import com.daldatro.lib_common.utils.UserPrefs
import com.daldatro.module_my.R.color
import com.daldatro.module_my.R.id.*
import com.daldatro.module_my.R.mipmap
import com.daldatro.module_my.model.*
import org.junit.Assert.assertEquals
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyAdaptersTest {
    /**
     * A started and resumed activity that supplies the context and theme used to inflate each row.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun bind(adapter: RecyclerView.Adapter<*>) = RecyclerView(activity).apply {
        layoutManager = LinearLayoutManager(activity)
        this.adapter = adapter
        // Without a measure and layout pass the RecyclerView creates no children, and `getChildAt`
        // would return null.
        relayout()
    }

    private fun RecyclerView.relayout() {
        // The height is exact and far larger than these lists need, so every row is laid out and
        // child index equals adapter position as long as nothing scrolls.
        measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(20000, EXACTLY)); layout(0, 0, 1000, 20000)
    }

    private fun <V : View> RecyclerView.v(row: Int, id: Int) = getChildAt(row).findViewById<V>(id)
    /** the texts of the views, or "-" for a gone one, "_" for an invisible one */
    private fun RecyclerView.see(row: Int, vararg ids: Int) = ids.joinToString(" ") {
        // The visibility is looked up in a two-entry map, and VISIBLE is not a key, so it falls
        // through to the text; e.g. an INVISIBLE third tag yields "_".
        v<TextView>(row, it).run { mapOf(View.GONE to "-", View.INVISIBLE to "_")[visibility] ?: text }
    }
    /**
     * The background must be a GradientDrawable with a colour set; otherwise the cast or `!!`
     * throws and the test fails there rather than at an assert.
     */
    private fun RecyclerView.bg(row: Int, id: Int) = (v<View>(row, id).background as GradientDrawable).color!!.defaultColor
    /**
     * The Robolectric shadow reports the resource id the drawable was loaded from, so the icon can
     * be compared with a mipmap constant.
     */
    private fun RecyclerView.icon(row: Int, id: Int) = shadowOf(v<ImageView>(row, id).drawable).createdFromResId

    @Test fun myListPadsIds7And10Only() {
        // The three items differ in their first argument (7, 8, 10), and the assert expects 8, 0
        // and 8 for their start padding.
        val rv = bind(AD_MyList(arrayListOf(AuditAction(7, null, "a"), AuditAction(8, null, "b"), AuditAction(10, null, "c"))))
        assertEquals(listOf(8, 0, 8), (0..2).map { rv.getChildAt(it).paddingStart })
    }

    @Test fun myGetListBindsItsThreeRowTypes() {
        // The unit preference is written before binding because the amount text appends it; pa 1.5
        // is shown as "+1.50元".
        UserPrefs.create(activity).unit = "元"
        val rv = bind(AD_MyGetList(arrayListOf(
            MyGetItem(0, UserOrderItem(task_status = 3, task_status_text = "ok", pa = 1.5, is_vip = 3)),
            MyGetItem(0, UserOrderItem(task_status = 7, is_vip = 0)),
            MyGetItem(1, UserOrderItem(tags = listOf("a", "b"), contact_name = "c", price = "10", unit = "元")),
            MyGetItem(2, UserOrderItem(tags = listOf("x", "y", "z"), company_name = "co", area = "京")))))
        assertEquals("ok +1.50元", rv.see(0, tv_my_get_status, tv_my_get_amount))
        // Status 3 maps to its own colour, and status 7 has none, so it takes the default colour.
        assertEquals(listOf(color.task_status_3, color.task_status_default).map(activity::getColor), (0..1).map { rv.bg(it, tv_my_get_status) })
        assertEquals(mipmap.ic_vip_3, rv.icon(0, iv_my_get_vip))
        assertEquals(View.GONE, rv.v<View>(1, iv_my_get_vip).visibility)
        // Only two tags are given, so the third tag view is invisible ("_"); with no area the text
        // is "不限".
        assertEquals("a b _ c +10元 不限 已报名", rv.see(2, tv_job_tag1, tv_job_tag2, tv_job_tag3, tv_job_contact_name, tv_job_price, tv_job_area, tv_job_status))
        assertEquals("x y z co 京", rv.see(3, tv_job_tag1, tv_job_tag2, tv_job_tag3, tv_job_company_name, tv_job_area))
    }

    @Test fun myReleaseShowsTheButtonsOfEachStateAndAppliesPayloads() {
        val rows = arrayListOf(
            MyReleaseEntity(0, ReleaseItem(status = 1, task_show_status = 0, is_top = 1, is_show = 1, task_already = 3, task_total = 10, is_vip = 3)),
            MyReleaseEntity(0, ReleaseItem(status = 1, task_show_status = 1, is_custom = 1, remark = "驳回")),
            MyReleaseEntity(0, ReleaseItem(status = 2, task_show_status = 2, is_custom = 1)),
            MyReleaseEntity(0, ReleaseItem(status = 2, task_show_status = 0, is_custom = 1, status_text = "待审核")),
            MyReleaseEntity(1, ReleaseItem(tags = listOf("a"), contact_name = "c", price = 12.5, unit = "元")),
            MyReleaseEntity(2, ReleaseItem(company_name = "co", price = 3.0, unit = "元", area = "京")))
        val rv = bind(AD_MyRelease(rows))
        val buttons = intArrayOf(tv_my_release_put, tv_my_release_top, tv_my_release_modify, tv_my_release_pause,
            tv_my_release_close, tv_my_release_post, tv_my_release_save, tv_my_release_status, tv_my_release_progress)
        // Row 0 (status 1, show status 0, topped, shown) keeps only the put, top and pause
        // buttons. The status view is invisible and the progress reads 3/10.
        assertEquals("上架 已置顶 - 暂停 - - - _ 任务进度:3/10", rv.see(0, *buttons))
        // A topped row has its top button disabled, and is_vip 3 picks the super VIP icon.
        assertEquals(false to mipmap.ic_release_vip_super, rv.v<View>(0, tv_my_release_top).isEnabled to rv.icon(0, iv_my_release_vip))
        assertEquals("_ - 修改 - 关闭 - - _ 驳回", rv.see(1, *buttons))
        // For this row the progress view shows the remark "驳回" in the highlight colour.
        assertEquals(activity.getColor(color.color_release_highlight), rv.v<TextView>(1, tv_my_release_progress).currentTextColor)
        // The last field, the progress view, is cut off by `substringBeforeLast` and is not
        // checked for these rows.
        assertEquals("- - 修改 - - - - _", rv.see(2, *buttons).substringBeforeLast(" "))
        assertEquals("- - - - - 发布 存为模板 待审核", rv.see(3, *buttons).substringBeforeLast(" "))
        assertEquals("a _ c +12.50元 不限 -", rv.see(4, tv_job_tag1, tv_job_tag2, tv_job_contact_name, tv_job_price, tv_job_area, tv_job_cps))
        assertEquals("co +3.00元 京", rv.see(5, tv_job_company_name, tv_job_price, tv_job_area))

        // The row is replaced in the same list that was handed to the adapter, so the payload
        // rebinds can only pick up the new values if the adapter reads this list.
        rows[0] = MyReleaseEntity(0, rows[0].item!!.copy(is_show = 0, is_top = 0))
        rv.adapter!!.notifyItemChanged(0, "PAYLOAD_RELEASE_PAUSE")
        rv.adapter!!.notifyItemChanged(0, "PAYLOAD_RELEASE_TOP")
        // The notifications only schedule rebinds; the relayout makes the RecyclerView carry them
        // out.
        rv.relayout()
        // After un-topping and pausing, the texts read "置顶" and "开启", and the top button's enabled
        // flag is asserted to be false.
        assertEquals("置顶 开启 false", rv.see(0, tv_my_release_top, tv_my_release_pause) + " " + rv.v<View>(0, tv_my_release_top).isEnabled)
    }
}
