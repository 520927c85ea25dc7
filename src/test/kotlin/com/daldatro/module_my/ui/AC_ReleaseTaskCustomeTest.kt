package com.daldatro.module_my.ui

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.daldatro.host.ARouterRule
import com.daldatro.lib_common.idleUntil
import com.daldatro.lib_common.model.CustomeTaskDetail
import com.daldatro.lib_common.model.CustomeTaskDetailProject
import com.daldatro.lib_common.model.SubmitCustomeSteps
import com.daldatro.lib_common.model.TaskItemInput
import com.daldatro.lib_common.model.TaskItemParams
import com.daldatro.lib_common.utils.UserPrefs
import com.daldatro.module_my.MyBackendRule
import com.daldatro.module_my.R
import com.daldatro.module_my.stubRoute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import com.daldatro.lib_common.R as CR

@RunWith(RobolectricTestRunner::class)
class AC_ReleaseTaskCustomeTest {
    @get:Rule(order = 0) val backend = MyBackendRule()
    @get:Rule(order = 1) val router = ARouterRule()

    @Test fun fillsPicksUploadsAndSubmitsTheForm() {
        val project = CustomeTaskDetailProject(9, 6, "n", "高价", "1", 5, 2, 30, null, 1, "i",
            arrayListOf(SubmitCustomeSteps(null, null)), arrayListOf(TaskItemParams(TaskItemInput(null, null))))
        val intent = Intent().putExtra("task_id", 3L).putExtra("type_id", 5).putExtra("detail", CustomeTaskDetail(project))
        val a = Robolectric.buildActivity(AC_ReleaseTaskCustome::class.java, intent).setup().get()
        assertEquals(3L to 5, a.taskId to a.typeId)
        idleUntil { a.findViewById<TextView>(R.id.bg).text == "关注" }
        assertEquals("高价 n", a.findViewById<TextView>(R.id.Ef).text.toString() + " " + a.findViewById<EditText>(R.id.et_release_name).text)

        a.findViewById<TextView>(R.id.bg).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        assertEquals("下载" to 0, a.findViewById<TextView>(R.id.bg).text to a.selectedItemIndex)
        a.findViewById<EditText>(R.id.et_release_price).setText("12.345")
        assertEquals("12.34", a.findViewById<EditText>(R.id.et_release_price).text.toString())
        a.findViewById<TextView>(R.id.tv_release_date).performClick()
        idleUntil { a.supportFragmentManager.findFragmentByTag("choose_Date")?.view != null }
        val date = (a.supportFragmentManager.findFragmentByTag("choose_Date") as DialogFragment).requireView()
        date.findViewById<DatePicker>(CR.id.dpChooseDate).updateDate(2030, 0, 9)
        date.findViewById<TextView>(CR.id.tvDateSure).performClick()
        assertEquals("2030-1-9", a.findViewById<TextView>(R.id.tv_release_date).text)

        shadowOf(backend.app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        val pic = File(a.cacheDir, "p.jpg").apply { writeText("jpeg") }
        fun upload(list: Int) {
            a.findViewById<androidx.recyclerview.widget.RecyclerView>(list).getChildAt(0)
                .findViewById<TextView>(R.id.tv_release_pic_upload).performClick()
            val pick = shadowOf(a).nextStartedActivityForResult
            shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pic)))
        }
        upload(R.id.rv_release_steps)
        val step = a.stepsItems[0].data as SubmitCustomeSteps
        idleUntil { step.img != null }
        assertTrue(step.img!!.startsWith(backend.server.baseUrl + "klb/task_image_klb/") && step.value == step.img)
        upload(R.id.rv_release_verify)
        val input = (a.verifyItems[0].data as TaskItemParams).input!!
        idleUntil { input.img != null }

        val url = backend.server.baseUrl
        UserPrefs.provideSharedPreferences(a).edit().putString("sp_p_base_url_new", "http://127.0.0.1:9/").commit()
        upload(R.id.rv_release_steps)
        idleUntil { ShadowToast.getTextOfLatestToast() == "图片上传失败" }
        UserPrefs.provideSharedPreferences(a).edit().putString("sp_p_base_url_new", url).commit()

        stubRoute("/common/rules")
        while (shadowOf(backend.app).nextStartedActivity != null) Unit
        val rules = a.findViewById<TextView>(R.id.tv_release_rules)
        (rules.text as Spanned).getSpans(0, rules.text.length, RulesLinkSpan::class.java)[0].onClick(rules)
        idleUntil { shadowOf(backend.app).peekNextStartedActivity() != null }
        assertEquals("rule text", shadowOf(backend.app).nextStartedActivity.getStringExtra("rule"))

        backend.paths()
        a.findViewById<TextView>(R.id.Uf).performClick()
        idleUntil { a.isFinishing }
        val sent = backend.server.state.getAsJsonObject("my").getAsJsonArray("release_tasks")[1].asJsonObject
        assertEquals("5 高价 12.34 2030-1-9 9 1 ${step.img} ${input.imgSrc}", listOf("project_type_id", "label", "price",
            "task_over_time", "task_id", "from").joinToString(" ") { sent[it].asString } + " " +
            sent["task_step"].asJsonArray[0].asJsonObject["img"].asString + " " +
            sent["task_input"].asJsonArray[0].asJsonObject["input"].asJsonObject["imgSrc"].asString)
    }
}
