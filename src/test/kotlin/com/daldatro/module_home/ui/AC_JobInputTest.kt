package com.daldatro.module_home.ui

import android.widget.EditText
import android.widget.TextView
import com.daldatro.lib_common.consts.RouteConsts
import com.daldatro.lib_common.view.InputTitleLayout
import com.daldatro.module_home.HomeRule
import com.daldatro.module_home.R
import com.daldatro.module_home.idleUntil
import com.daldatro.module_home.open
import com.daldatro.module_home.tap
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AC_JobInputTest {
    @get:Rule val home = HomeRule()

    @Test fun publishesAJobOnceEveryFieldIsFilled() {
        val a = home.open<AC_JobInput>(RouteConsts.build("/job/input").withInt("id", 9))
        val submit = a.findViewById<TextView>(R.id.tv_submit)
        val price = a.findViewById<InputTitleLayout>(R.id.input_price)
        price.setInputStr("12.345")
        assertEquals("12.34", price.inputStr)
        price.setInputStr("")
        // each empty field, in order, gives its toast; then it is filled
        listOf(
            R.id.input_title to "请输入任务标题", R.id.input_price to "请输入任务价格",
            R.id.input_work_address to "请输入工作地点", R.id.ed_input_desc to "请输入任务要求",
            R.id.input_contact to "请输入联系人名称", R.id.input_company_name to "请输入公司名称",
            R.id.input_company_address to "请输入公司地址", R.id.input_phone to "请输入手机号"
        ).forEachIndexed { i, (id, msg) ->
            tap(submit)
            assertEquals(msg, ShadowToast.getTextOfLatestToast())
            when (val v = a.findViewById<android.view.View>(id)) {
                is EditText -> v.setText("abc")
                is InputTitleLayout -> v.setInputStr(if (id == R.id.input_price) "12.34" else "v$i")
            }
        }
        assertEquals("3/300", a.findViewById<TextView>(R.id.tv_desc_count).text.toString())
        assertEquals(emptyList<String>(), home.requests())

        val codes = home.server.section("codes")
        codes.addProperty("V2.task/addJob", 10000)
        tap(submit)
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val (_, path, body) = home.requests().single().split(' ', limit = 3)
        assertEquals("V2.task/addJob", path)
        assertEquals(JsonParser().parse("""{"title":"v0","workDes":"abc","jobId":"9","recruitmentCheck":"需要审核",
            "salary":"12.34","recruit":"全职","workAddress":"v2","comAddress":"v6","comName":"v5","linkMan":"v4",
            "phone":"v7","days":""}"""), JsonParser().parse(body))

        codes.add("V2.task/addJob", JsonParser().parse("""{"code":500,"msg":"busy"}"""))
        tap(submit)
        idleUntil { ShadowToast.getTextOfLatestToast() == "busy" }
        assertFalse(a.isFinishing)
        codes.remove("V2.task/addJob")
        tap(submit)
        idleUntil { a.isFinishing }
        assertEquals("success", ShadowToast.getTextOfLatestToast())
    }
}
