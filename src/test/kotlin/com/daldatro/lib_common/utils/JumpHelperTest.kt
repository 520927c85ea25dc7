/*
 * Checks where JumpHelper sends each banner type and page name by catching ARouter navigations in
 * a pretreatment service. It also checks the app launch, URL, deep link, clipboard and duration
 * helpers through Robolectric shadows. Before each test the Recorder is put into ARouter's
 * internal tables, so every navigation is recorded and stopped instead of started.
 */
package com.daldatro.lib_common.utils

import android.app.Activity
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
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

    /** Takes (and stops) every navigation: its path and the extras of [keys]. */
    class Recorder : PretreatmentService {
        override fun init(context: Context?) {}
        // Records the path followed by each extra from keys that is present, in list order.
        // Returning false stops ARouter from going further.
        override fun onPretreatment(context: Context?, postcard: Postcard): Boolean {
            seen.add(postcard.path + keys.filter { postcard.extras.containsKey(it) }
                .joinToString("") { " $it=${postcard.extras.get(it)}" })
            return false
        }
    }

    /**
     * Kept static because ARouter builds the Recorder itself from its class, which leaves the test
     * no instance to read from.
     */
    companion object {
        val seen = ArrayList<String>()
        val keys = listOf("url", "id", "WebType", "WebTitle")
    }

    @Before
    fun recordNavigations() {
        val meta = RouteMeta.build(RouteType.PROVIDER, Recorder::class.java, "/test/recorder", "test", -1, 0)
        // Puts meta into the Warehouse provider index under the PretreatmentService class name and
        // into its route table under the meta's own path.
        for ((field, key) in listOf("providersIndex" to PretreatmentService::class.java.name, "routes" to meta.path)) {
            @Suppress("UNCHECKED_CAST")
            (Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField(field)
                .apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>)[key] = meta
        }
        // Clears records left over from the previous test.
        seen.clear()
    }

    @Test
    fun bannerTypesLeadWhereTheyName() {
        UserPrefs.create(activity).jumpUrl = "http://127.0.0.1/jump"
        for (banner in listOf("1,\"content\":\"http://127.0.0.1/a\"", "2,\"content\":\"vip\"", "4,\"content\":\"42\"", "5", "6")) {
            // Five banners give four records: of types 5 and 6, only one navigates, and it goes to
            // the stored jump URL.
            JumpHelper.dispatchBanner(activity, "{\"type\":$banner}")
        }
        assertEquals(listOf("/app/webview url=http://127.0.0.1/a", "/my/member/center",
            "/home/task/detail/get id=42", "/app/webview url=http://127.0.0.1/jump"), seen)
        // Type 3 names a package that is not installed, so a toast appears instead of a
        // navigation.
        JumpHelper.dispatchBanner(activity, """{"type":3,"android":"com.other.app"}""")
        assertEquals("应用未安装", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun openPageOpensEachPageType() {
        for (type in listOf("sign", "vip", "duoliang", "xiangwan", "new_people", "task", "more", "invited", "wallet_log", "x")) {
            // With no invite URL stored yet, the loop's ten types record eight routes; the last
            // expected entry comes from the call below.
            JumpHelper.openPage(activity, type, "T")
        }
        UserPrefs.create(activity).inviteUrl = "http://127.0.0.1/invite"
        // Called without a title, once an invite URL is stored, it opens that URL in the web view.
        JumpHelper.openPage(activity, "invited")
        assertEquals(listOf("/home/score", "/my/member/center", "/app/webview_g WebType=5 WebTitle=T",
            "/app/webview_g WebType=2 WebTitle=T", "/home/task/new/people", "/home/online/task",
            "/home/task/more/earn", "/my/trad/detail", "/app/webview url=http://127.0.0.1/invite"), seen)
    }

    @Test
    fun launchAppStartsAnInstalledApp() {
        val main = ComponentName("com.other.app", "com.other.app.Main")
        // A launcher activity registered for the package lets the package manager resolve a launch
        // intent for it.
        shadowOf(activity.packageManager).apply {
            addActivityIfNotPresent(main)
            addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        JumpHelper.launchApp(activity, "com.other.app")
        assertEquals(main, shadowOf(activity).nextStartedActivity.component)
    }

    @Test
    fun linksClipboardAndDuration() {
        JumpHelper.openUrl(activity, "http://127.0.0.1/page")
        assertEquals(Uri.parse("http://127.0.0.1/page"), shadowOf(activity).nextStartedActivity.data)
        // no app takes the deep link: a toast instead of a crash
        shadowOf(activity.application).checkActivities(true)
        // checkActivities(true) makes Robolectric throw when no activity resolves an intent, as a
        // device would.
        JumpHelper.openDeepLink(activity, "mqqapi://card/show_pslcard?uin=1")
        assertEquals("未安装手Q或安装的版本不支持", ShadowToast.getTextOfLatestToast())

        JumpHelper.copyToClipboard(activity, "copy me")
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("copy me", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // Seconds become mm:ss and minutes are not folded into hours: 125 gives 02:05 and 3725
        // gives 62:05.
        assertEquals(listOf("02:05", "62:05"), listOf(125, 3725).map { JumpHelper.formatDuration(it) })
    }
}
