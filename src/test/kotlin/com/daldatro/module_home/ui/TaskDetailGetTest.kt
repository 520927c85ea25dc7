/*
 * Checks AC_TaskDetailGet: the fields and launch extras it reads, the detail picture it fetches
 * from the server and passes on as a local file, and its mode dialog. The second test also
 * confirms that no browse reward is requested when the screen opens without a scan time, however
 * long it stays open.
 */
package com.daldatro.module_home.ui

import android.os.Looper
import android.view.View
import com.daldatro.lib_common.consts.RouteConsts
import com.daldatro.lib_common.idleUntil
import com.daldatro.module_home.*
import com.daldatro.module_home.R
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TaskDetailGetTest {
    @get:Rule val home = HomeRule()

    @Test fun showsTheTaskAndOpensItsPictureFromTheLocalFile() {
        val pic = home.server.baseUrl + "img/detail1.png"
        // The bytes are PUT under img/detail1.png, so that the screen's later fetch of this url
        // gets "picture 1".
        OkHttpClient().newCall(Request.Builder().url(pic).put(RequestBody.create(null, "picture 1")).build()).execute().close()
        // The first task's detail_img is pointed at that url.
        home.server.section("home").getAsJsonArray("tasks")[0].asJsonObject.addProperty("detail_img", pic)
        routeForTest("/common/pic/detail")
        val a = open<AC_TaskDetailGet>(RouteConsts.build("/home/task/detail/get")
            .withLong("id", 1).withInt("from", 1).withInt("scan_time", 15))
        idleUntil { a.window.decorView.text(R.id.tv_get_name) == "Read news" }
        assertEquals(1, a.from)
        assertEquals(15, a.scanTime)
        val image = a.findViewById<SubsamplingScaleImageView>(R.id.ssiv_get_detail)
        idleUntil { image.hasImage() }
        tap(image)
        val detail = startedIntent()
        assertEquals(pic, detail.getStringExtra("pic"))
        assertTrue(detail.getBooleanExtra("auto_dialog", false))
        // The file named by filePath holds the bytes the server served, so the picture is passed
        // on as a downloaded copy.
        assertEquals("picture 1", File(detail.getStringExtra("filePath")!!).readText())
    }

    @Test fun missingIdKeepsZeroAndTheDialogSetsTheMode() {
        val a = open<AC_TaskDetailGet>(RouteConsts.build("/home/task/detail/get"))
        val sent = ArrayList<String>()
        // Requests are gathered across polls until at least one has arrived.
        idleUntil { sent.addAll(home.requests()); sent.isNotEmpty() }
        // Without an id extra, the screen asks for task 0.
        assertEquals(listOf("GET V2.task/info?id=0"), sent)
        tap(a.findViewById<View>(R.id.tv_get_mode))
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_mode_second))
        assertFalse(a.currentDialog()!!.isShowing)
        assertEquals("方式二", a.window.decorView.text(R.id.tv_get_mode))
        // not opened from browse-earn: however long it stays open, no browse reward is asked for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        // takeRequest with a timeout returns null when nothing arrives within 1 s.
        assertNull(home.server.mock.takeRequest(1, TimeUnit.SECONDS))
    }
}
