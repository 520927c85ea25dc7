/*
 * Tests the home module's RecyclerView adapters by putting each in a RecyclerView that fills a
 * plain activity. The list is laid out at phone width through row, and the texts, visibilities,
 * drawables and colours of each bound row are read back. Taps go through tap, which waits out
 * click throttling. Routes under test point at a plain activity through routeForTest, so
 * startedIntent can read the extras a tap carries. The HomeRule server serves pictures where a row
 * loads one from a URL.
 */
package com.daldatro.module_home.adapter

import android.content.ClipboardManager
import android.graphics.Bitmap
import android.os.Looper
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daldatro.lib_common.ext.getColorById
import com.daldatro.lib_common.idleUntil
import com.daldatro.module_home.*
import com.daldatro.module_home.R
import com.daldatro.module_home.model.*
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast

@RunWith(RobolectricTestRunner::class)
class AdaptersTest {
    @get:Rule val home = HomeRule()
    /**
     * Lazy, so the activity is built inside the test after the rule has set up the app. Test
     * fields are otherwise initialised when the class is constructed, before rules run.
     */
    private val host by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    private fun list(adapter: RecyclerView.Adapter<*>) = RecyclerView(host).apply {
        layoutManager = LinearLayoutManager(host)
        this.adapter = adapter
        // As the content view, the list is part of the window that row measures and lays out.
        host.setContentView(this)
    }

    private fun RecyclerView.text(i: Int, id: Int) = row(i).findViewById<TextView>(id).text.toString()
    private fun RecyclerView.shown(i: Int, id: Int) = row(i).findViewById<View>(id).visibility

    @Test fun homeListBindsTasksAndJobs() {
        // Type 0 rows are special tasks and types 1 and 2 are jobs; each row sets only the fields
        // the assertions below read.
        val rows = arrayListOf(
            HomeListItem(0, HomeSpecialTask(1, "Read", project_name = "News", is_top = 1, vip_type = 3, task_count = 2, task_total = 10, user_task_status = 3)),
            HomeListItem(0, HomeSpecialTask(5, "Shop", is_top = 0, is_vip = 0, vip_type = 0, user_task_status = 1)),
            HomeListItem(1, HomeSpecialTask(2, "Cashier", price = 120.0, unit = "coin", tags = listOf("day", "near"), contact_name = "Li", area = "East")),
            HomeListItem(2, HomeSpecialTask(3, "Waiter", price = 90.5, unit = "coin", company_name = "Cafe")))
        val rv = list(AD_HomeList(rows))
        // task_count over task_total, 2 of 10.
        assertEquals("2/10", rv.text(0, R.id.tv_home_list_count))
        assertEquals(View.VISIBLE, rv.shown(0, R.id.v_home_list_status))
        // vip_type 3 binds home_ic_vip_b.
        assertEquals(R.drawable.home_ic_vip_b, shadowOf(rv.row(0).findViewById<ImageView>(R.id.iv_home_list_vip).drawable).createdFromResId)
        // is_top 0, is_vip 0 and user_task_status 1 hide the status, the top label and the VIP
        // icon.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), listOf(R.id.v_home_list_status, R.id.tv_home_list_top, R.id.iv_home_list_vip).map { rv.shown(1, it) })
        // Two tags fill the first two slots; the third is blank and INVISIBLE, so it still takes
        // its space.
        assertEquals(listOf("day", "near", ""), listOf(R.id.tv_job_tag_1, R.id.tv_job_tag_2, R.id.tv_job_tag_3).map { rv.text(2, it) })
        assertEquals(View.INVISIBLE, rv.shown(2, R.id.tv_job_tag_3))
        // A price of 120.0 shows with a plus sign, two decimals and the unit.
        assertEquals(listOf("Li", "+120.00coin", "East"), listOf(R.id.tv_job_contact_name, R.id.tv_job_price, R.id.tv_job_area).map { rv.text(2, it) })
        // A job without an area shows an empty area text.
        assertEquals(listOf("Cafe", "+90.50coin", ""), listOf(R.id.tv_job_company_name, R.id.tv_job_price, R.id.tv_job_area).map { rv.text(3, it) })

        fun acceptColor() = (rv.row(3).findViewById<View>(R.id.tv_job_accept).background as GradientDrawable).color!!.defaultColor
        assertEquals(host.getColorById(R.color.home_unaccepted), acceptColor())
        rows[3].task.accepted = true
        // The payload rebinds only the accept button, whose colour follows accepted.
        rv.adapter!!.notifyItemChanged(3, PAYLOAD_ACCEPT_JOB)
        assertEquals(host.getColorById(R.color.home_accepted), acceptColor())

        routeForTest("/home/task/detail/get")
        tap(rv.row(0))
        // Tapping a task row routes to the detail screen with the task id as a long extra.
        assertEquals(1L, startedIntent().getLongExtra("id", -1))
    }

    /**
     * The server sends the wide 40 by 10 picture 300 ms late, while the tall 10 by 40 one is a
     * local file. The row is rebound to the tall file before the wide picture arrives. Its height
     * must stay four times its width, where the late wide picture would give a quarter.
     */
    @Test fun aRecycledStepRowSizesToItsOwnPictureOnly() {
        fun png(w: Int, h: Int) = Buffer().apply { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, outputStream()) }
        home.server.raw("/wide.png") { MockResponse().setBody(png(40, 10)).setBodyDelay(300, TimeUnit.MILLISECONDS) }
        val tall = File(host.cacheDir, "tall.png").apply { writeBytes(png(10, 40).readByteArray()) }
        val items = arrayListOf(ReleaseTaskDetailItem("Shot", "${home.server.baseUrl}wide.png", 1))
        val steps = list(AD_TaskDetailStep(items))
        steps.row(0)
        val holder = steps.findViewHolderForAdapterPosition(0)!!
        items[0] = ReleaseTaskDetailItem("Shot", tall.path, 1)   // the row is bound anew before its picture came
        steps.adapter!!.bindViewHolder(holder, 0)
        val img = holder.itemView.findViewById<ImageView>(R.id.iv_step_pic)
        idleUntil { img.layoutParams.height > 0 }
        repeat(40) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }   // past the late picture's time
        assertEquals(img.width * 4, img.layoutParams.height)
    }

    @Test fun taskDetailStepsHistoryAndParamsBind() {
        val steps = list(AD_TaskDetailStep(arrayListOf(ReleaseTaskDetailItem("Code", "X1", 2), ReleaseTaskDetailItem("Shot", "p.png", 1))))
        // Indexes count from 1; type 2 shows its value as text and hides the picture, and type 1
        // does the reverse.
        assertEquals(listOf("1", "X1"), listOf(R.id.tv_step_index, R.id.tv_step_value).map { steps.text(0, it) })
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(R.id.iv_step_pic, R.id.tv_step_value).map { steps.shown(0, it) })
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.iv_step_pic, R.id.tv_step_value).map { steps.shown(1, it) })
        assertEquals("2", steps.text(1, R.id.tv_step_index))

        // The empty entry in pictures is dropped, leaving two; a row with no pictures hides its
        // inner list.
        val history = list(AD_TaskHistory(arrayListOf(CheckTaskDetailHistory(nickname = "a", pictures = """["a.png","","b.png"]"""), CheckTaskDetailHistory())))
        assertEquals(2, history.row(0).findViewById<RecyclerView>(R.id.rv_pictures).adapter!!.itemCount)
        assertEquals(View.GONE, history.shown(1, R.id.rv_pictures))

        // The first button names a package that is not installed.
        val buttons = listOf(TaskParamsBtn("Copy and open", 1, "com.example.none"), TaskParamsBtn("Copy", 2), TaskParamsBtn("Open", 3))
        val params = list(AD_TaskParams(arrayListOf(
            TaskParamItem(TASKPARAMS_PIC, ReleaseTaskDetailItem(value = "p.png")),
            TaskParamItem(TASKPARAMS_TXT, ReleaseTaskDetailItem("Code", "123")),
            TaskParamItem(TASKPARAMS_BTN, TaskParamsBtns(buttons, null, ReleaseTaskDetailItem(value = "V"))),
            TaskParamItem(TASKPARAMS_BTN, TaskParamsBtns(buttons, "http://127.0.0.1/page")))))
        // A text param shows its label and value joined by a colon.
        assertEquals("Code:123", params.text(1, R.id.tv_task_params_txt))
        val row = params.row(2).findViewById<LinearLayout>(R.id.ll_task_params_btn)
        // Without a URL the row holds two of the three buttons; the URL row below holds all three.
        assertEquals(2, row.childCount)
        tap(row.getChildAt(1))
        // The copy button copies the row's item value V, not a button label.
        assertEquals("V", (host.getSystemService(ClipboardManager::class.java)).text)
        assertEquals("复制成功", getTextOfLatestToast())
        tap(row.getChildAt(0))
        // The package of the first button is not installed, so a toast shows instead of a launch.
        assertEquals("应用未安装", getTextOfLatestToast())
        val urlRow = params.row(3).findViewById<LinearLayout>(R.id.ll_task_params_btn)
        assertEquals(3, urlRow.childCount)
        tap(urlRow.getChildAt(2))
        // The third button opens the row's URL.
        assertEquals("http://127.0.0.1/page", startedIntent().dataString)

        routeForTest("/common/pic/detail")
        tap(params.row(0).findViewById(R.id.iv_task_params_pic))
        // A picture tap routes to the picture detail with its path and auto_dialog set to true.
        startedIntent().let { assertEquals("p.png", it.getStringExtra("pic")); assertTrue(it.getBooleanExtra("auto_dialog", false)) }
    }
}
