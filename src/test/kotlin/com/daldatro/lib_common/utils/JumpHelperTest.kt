package com.daldatro.lib_common.utils

import android.app.Activity
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.service.PretreatmentService
import com.daldatro.host.ARouterRule
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class JumpHelperTest {
    @get:Rule
    val router = ARouterRule()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Takes every navigation before it leaves (and stops it): the path and extras it carried. */
    class Recorder : PretreatmentService {
        override fun init(context: Context?) {}
        override fun onPretreatment(context: Context?, postcard: Postcard): Boolean {
            seen.add(postcard.path to postcard.extras)
            return false
        }
    }

    companion object {
        val seen = ArrayList<Pair<String, Bundle>>()
    }

    @Before
    fun recordNavigations() {
        seen.clear()
        val meta = RouteMeta.build(RouteType.PROVIDER, Recorder::class.java, "/test/recorder", "test", -1, Int.MIN_VALUE)
        for (name in listOf("providersIndex" to PretreatmentService::class.java.name, "routes" to meta.path)) {
            @Suppress("UNCHECKED_CAST")
            val map = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField(name.first)
                .apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>
            map[name.second] = meta
        }
    }

    /** The navigations since the last call, as path plus the extras named. */
    private fun navigations(vararg keys: String): List<String> = seen.map { (path, extras) ->
        path + keys.filter { extras.containsKey(it) }.joinToString("") { " $it=${extras.get(it)}" }
    }.also { seen.clear() }

    @Test
    fun bannerTypesLeadWhereTheyName() {
        val prefs = UserPrefs.create(activity)
        prefs.jumpUrl = "http://127.0.0.1/jump"
        JumpHelper.dispatchBanner(activity, """{"type":1,"content":"http://127.0.0.1/a"}""")
        JumpHelper.dispatchBanner(activity, """{"type":2,"content":"vip"}""")
        JumpHelper.dispatchBanner(activity, """{"type":4,"content":"42"}""")
        JumpHelper.dispatchBanner(activity, """{"type":5}""")
        JumpHelper.dispatchBanner(activity, """{"type":6,"content":"vip"}""")
        assertEquals(
            listOf(
                "/app/webview url=http://127.0.0.1/a", "/my/member/center",
                "/home/task/detail/get id=42", "/app/webview url=http://127.0.0.1/jump"
            ),
            navigations("url", "id")
        )

        // type 3 launches the named app
        JumpHelper.dispatchBanner(activity, """{"type":3,"android":"com.other.app"}""")
        assertEquals("应用未安装", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun openPageOpensEachPageType() {
        for (type in listOf("sign", "vip", "duoliang", "xiangwan", "new_people", "task", "more", "invited", "wallet_log", "other")) {
            JumpHelper.openPage(activity, type, "T")
        }
        assertEquals(
            listOf(
                "/home/score", "/my/member/center", "/app/webview_g WebType=5 WebTitle=T",
                "/app/webview_g WebType=2 WebTitle=T", "/home/task/new/people", "/home/online/task",
                "/home/task/more/earn", "/my/trad/detail"
            ),
            navigations("WebType", "WebTitle")
        )
        UserPrefs.create(activity).inviteUrl = "http://127.0.0.1/invite"
        JumpHelper.openPage(activity, "invited")
        assertEquals(listOf("/app/webview url=http://127.0.0.1/invite"), navigations("url"))
    }

    @Test
    fun launchAppStartsAnInstalledAppOrToasts() {
        JumpHelper.launchApp(activity, "com.other.app")
        assertEquals("应用未安装", ShadowToast.getTextOfLatestToast())

        val main = ComponentName("com.other.app", "com.other.app.Main")
        shadowOf(activity.packageManager).apply {
            addActivityIfNotPresent(main)
            addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        JumpHelper.launchApp(activity, "com.other.app")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(main, started.component)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags)
    }

    @Test
    fun linksClipboardAndDuration() {
        JumpHelper.openUrl(activity, "http://127.0.0.1/page")
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse("http://127.0.0.1/page"), view.data)

        // no app takes the deep link: a toast instead of a crash
        shadowOf(activity.application).checkActivities(true)
        JumpHelper.openDeepLink(activity, "mqqapi://card/show_pslcard?uin=1")
        assertEquals("未安装手Q或安装的版本不支持", ShadowToast.getTextOfLatestToast())

        JumpHelper.copyToClipboard(activity, "copy me")
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("copy me", clipboard.primaryClip!!.getItemAt(0).text.toString())

        assertEquals("02:05", JumpHelper.formatDuration(125))
        assertEquals("62:05", JumpHelper.formatDuration(3725))
    }
}
