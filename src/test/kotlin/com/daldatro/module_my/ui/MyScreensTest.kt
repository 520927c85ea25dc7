package com.daldatro.module_my.ui

import android.Manifest.permission.*
import android.app.Activity
import android.content.*
import android.net.Uri
import android.text.Spanned
import android.view.*
import android.widget.*
import androidx.appcompat.app.*
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.daldatro.host.ARouterRule
import com.daldatro.lib_common.idleUntil
import com.daldatro.lib_common.model.*
import com.daldatro.lib_common.utils.UserPrefs
import com.daldatro.module_my.MyBackendRule
import com.daldatro.module_my.R.id.*
import com.daldatro.module_my.stubRoute
import com.daldatro.module_my.vm.AboutViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import org.junit.Assert.assertEquals
import org.junit.*
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MyScreensTest {
    /**
     * Order 0 puts the backend rule outside the router rule, so the backend is ready before
     * routing is set up and torn down after it.
     */
    @get:Rule(order = 0) val backend = MyBackendRule()
    @get:Rule(order = 1) val router = ARouterRule()

    /**
     * Waits until some activity has been started, then pops that intent, so each call consumes
     * exactly one started intent.
     */
    private fun started(): Intent {
        idleUntil { shadowOf(backend.app).peekNextStartedActivity() != null }
        return shadowOf(backend.app).nextStartedActivity
    }

    /**
     * The fragment is marked visible before it is added, and `commitNow` attaches it
     * synchronously, so its views exist when this returns.
     */
    private fun activist(isGet: Boolean) = FG_Activist.newInstance(isGet).also {
        @Suppress("DEPRECATION") it.userVisibleHint = true
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    /**
     * Reads a private SmartRefreshLayout field by reflection; the tests use it to check the
     * no-more-data flag and to fire the load-more listener without a drag gesture.
     */
    private fun SmartRefreshLayout.field(name: String) =
        SmartRefreshLayout::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)

    @Test fun arbitrationListPagesShowsVipAndRoutesARow() {
        UserPrefs.create(backend.app).isVip = 1
        val fg = activist(true)
        // Page 1 gives two rows, and the footer is not yet marked as out of data.
        idleUntil { fg.rcv.adapter?.itemCount == 2 }
        assertEquals(false, fg.srl.field("mFooterNoMoreData"))
        // a page that fails is asked for again by the next pull
        backend.server.section("codes").addProperty("user/arbitration", 500)
        (fg.srl.field("mLoadMoreListener") as OnLoadMoreListener).onLoadMore(fg.srl)
        // The failure is awaited in the view model's live data before the mapping is removed, so
        // the retry below is a separate request.
        idleUntil { fg.getViewModel<AboutViewModel>().getArbitrationData().value?.code == 500 }
        backend.server.section("codes").remove("user/arbitration")
        (fg.srl.field("mLoadMoreListener") as OnLoadMoreListener).onLoadMore(fg.srl)
        // The retry asks for page 2 again and adds one row; afterwards the footer is flagged as
        // having no more data.
        idleUntil { fg.rcv.adapter?.itemCount == 3 }
        assertEquals(true, fg.srl.field("mFooterNoMoreData"))
        // The request log shows page 1 once and page 2 twice: the failed page was not counted as
        // loaded.
        assertEquals(listOf("page=1&type=1", "page=2&type=1", "page=2&type=1"), backend.paths().map { it.substringAfter("/api/user/arbitration?") })
        // A measure with zero specs (UNSPECIFIED) followed by a layout creates the row children so
        // a row can be found and clicked.
        fg.rcv.measure(0, 0); fg.rcv.layout(0, 0, 1000, 2000)
        val row = fg.rcv.getChildAt(2)
        assertEquals("A3 true", "${row.findViewById<TextView>(tv_activist_name).text} ${row.findViewById<View>(iv_activist_vip).isShown}")
        stubRoute("/my/activist/detail")
        row.performClick()
        // Clicking the third row starts the detail route with that row's id 13 and type 1.
        assertEquals(13 to 1, started().run { getIntExtra("id", 0) to getIntExtra("type", 0) })
    }

    @Test fun anEmptyReleasedArbitrationListShowsTheEmptyText() {
        val fg = activist(false)
        idleUntil { backend.server.mock.requestCount == 1 }
        assertEquals(listOf("/api/user/arbitration?page=1&type=2"), backend.paths())
        fg.rcv.measure(0, 0); fg.rcv.layout(0, 0, 1000, 2000)
        // With no rows the list shows one state view, and its second nested child holds the empty
        // text.
        assertEquals("没有更多数据~", (((fg.rcv.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(1) as TextView).text)
    }

    @Test fun aboutDownloadsTheNewerVersionWithItsProgressInTheDialog() {
        val about = Robolectric.buildActivity(AC_About::class.java).setup().get()
        // The update dialog exists only once the version check has answered, so the test waits for
        // it before using it.
        idleUntil { about.updateDialog != null }
        assertEquals("KLB about", about.findViewById<TextView>(tv_about_content).text)
        val dialog = about.updateDialog!!
        dialog.findViewById<TextView>(tv_update_sure).performClick()
        val file = File(about.getExternalFilesDir(null), "update.apk")
        // Both conditions are awaited because the progress bar and the file on disk are updated
        // separately; the file should end at 30 bytes.
        idleUntil { dialog.findViewById<ProgressBar>(pb_update).progress == 100 && file.length() == 30L }
        assertEquals("100%", dialog.findViewById<TextView>(tv_update_progress).text)
        assertEquals("0123456789abcdefghij0123456789", file.readText())
    }

    @Test fun releaseCustomeFillsPicksUploadsAndSubmitsTheForm() {
        val project = CustomeTaskDetailProject(9, 6, "n", "高价", "1", 5, 2, 30, null, 1, "i",
            arrayListOf(SubmitCustomeSteps(null, null)), arrayListOf(TaskItemParams(TaskItemInput(null, null))))
        val intent = Intent().putExtra("task_id", 3L).putExtra("type_id", 5).putExtra("detail", CustomeTaskDetail(project))
        val a = Robolectric.buildActivity(AC_ReleaseTaskCustome::class.java, intent).setup().get()
        // The local helper reads a view's text as a plain string.
        fun text(id: Int) = a.findViewById<TextView>(id).text.toString()
        // The intent extras end up in the activity's taskId and typeId fields.
        assertEquals(3L to 5, a.taskId to a.typeId)
        // The form is ready once the view with id `bg` shows "关注"; the asserts that follow read
        // fields filled from the passed detail.
        idleUntil { text(bg) == "关注" }
        assertEquals("高价 n", text(Ef) + " " + text(et_release_name))

        a.findViewById<View>(bg).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        assertEquals("下载", text(bg))
        a.findViewById<TextView>(et_release_price).text = "12.345"
        // The price field keeps at most two decimals: typing "12.345" leaves "12.34".
        assertEquals("12.34", text(et_release_price))
        a.findViewById<View>(tv_release_date).performClick()
        idleUntil { a.supportFragmentManager.findFragmentByTag("choose_Date")?.view != null }
        val date = (a.supportFragmentManager.findFragmentByTag("choose_Date") as DialogFragment).requireView()
        // DatePicker months count from 0, so month 0 is January; the form shows it unpadded as
        // "2030-1-9".
        date.findViewById<DatePicker>(dpChooseDate).updateDate(2030, 0, 9)
        date.findViewById<View>(tvDateSure).performClick()
        assertEquals("2030-1-9", text(tv_release_date))

        // Storage permissions are granted first, so clicking upload opens the picker.
        shadowOf(backend.app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        val pic = File(a.cacheDir, "p.jpg").apply { writeText("jpeg") }
        // Clicks upload in the first row of the given list, then answers the picker request with
        // the local file's URI.
        fun upload(list: Int) {
            a.findViewById<RecyclerView>(list).getChildAt(0).findViewById<View>(tv_release_pic_upload).performClick()
            val pick = shadowOf(a).nextStartedActivityForResult.intent
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pic)))
        }
        upload(rv_release_steps)
        val step = a.stepsItems[0].data as SubmitCustomeSteps
        idleUntil { step.img != null }
        // The uploaded image URL sits under the backend base URL in klb/task_image_klb/.
        assertEquals(backend.server.baseUrl + "klb/task_image_klb/", step.img!!.substringBeforeLast("/") + "/")
        upload(rv_release_verify)
        val input = (a.verifyItems[0].data as TaskItemParams).input!!
        idleUntil { input.imgSrc != null }
        val prefs = UserPrefs.provideSharedPreferences(a)
        // The upload base URL is pointed at port 9 on localhost, where the connection is expected
        // to fail, so the next upload shows the failure toast; the real URL is restored
        // afterwards.
        prefs.edit().putString("sp_p_base_url_new", "http://127.0.0.1:9/").commit()
        upload(rv_release_steps)
        idleUntil { ShadowToast.getTextOfLatestToast() == "图片上传失败" }
        prefs.edit().putString("sp_p_base_url_new", backend.server.baseUrl).commit()

        stubRoute("/common/rules")
        // Starts left over from the picker are drained, so `started` below returns the rules
        // screen's intent.
        while (shadowOf(backend.app).nextStartedActivity != null) Unit
        val rules = a.findViewById<TextView>(tv_release_rules)
        (rules.text as Spanned).getSpans(0, rules.text.length, RulesLinkSpan::class.java)[0].onClick(rules)
        assertEquals("rule text", started().getStringExtra("rule"))

        a.findViewById<View>(Uf).performClick()
        idleUntil { a.isFinishing }
        // The second entry of the backend's stored release tasks is compared with everything the
        // form collected.
        val sent = backend.server.state.getAsJsonObject("my").getAsJsonArray("release_tasks")[1].asJsonObject
        assertEquals("5 高价 12.34 2030-1-9 9 1 ${step.img} ${input.imgSrc}", listOf("project_type_id", "label", "price",
            "task_over_time", "task_id", "from").joinToString(" ") { sent[it].asString } +
            " ${sent["task_step"].asJsonArray[0].asJsonObject["img"].asString} ${sent["task_input"].asJsonArray[0].asJsonObject["input"].asJsonObject["imgSrc"].asString}")
    }
}
