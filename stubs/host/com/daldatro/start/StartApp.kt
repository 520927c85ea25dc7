// The start command (see README): the app under Robolectric, its host, as a user would start it.
// Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
// The backend stand-in runs, seeded from stubs/sample-seed.json (or -Dseed=FILE), the base-URL
// setting points at it, KLBApplication starts, the launcher screen AC_Splash opens and moves on to
// MainActivity, whose tabs are opened one by one; each screen is drawn to a PNG (native graphics)
// under target/screens, its path printed with the texts it shows.
package com.daldatro.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.daldatro.app.AC_Splash
import com.daldatro.app.MainActivity
import com.daldatro.app.R
import com.daldatro.backend.BackendServer
import com.daldatro.lib_common.utils.UserPrefs
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val server = BackendServer(File(System.getProperty("seed") ?: "../stubs/sample-seed.json")).start()
        UserPrefs.provideSharedPreferences(app).edit().putString("sp_p_base_url_new", server.baseUrl).commit()
        println("app: ${app.javaClass.name}, backend stand-in: ${server.baseUrl}")

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(AC_Splash::class.java, launch).setup().get()
        show("1_splash", splash)

        val next = waitFor("the main screen") { shadowOf(splash).nextStartedActivity }
        var asked = server.mock.requestCount
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val pager = main.findViewById<ViewPager>(R.id.vp_main)
        for (page in 0 until pager.adapter!!.count) {
            pager.setCurrentItem(page, false)
            // each tab asks the server for its rows when it is first shown
            waitFor("the request of tab $page") { if (server.mock.requestCount > asked) true else null }
            asked = server.mock.requestCount
            // the answer is on its way: a second for it to be shown
            val shown = System.currentTimeMillis() + 1000
            waitFor("the rows of tab $page") { if (System.currentTimeMillis() > shown) true else null }
            show("2_main_tab$page", main)
        }
        server.shutdown()
    }

    /** Lets the app run (its clock too) until [found] gives something. */
    private fun <T> waitFor(what: String, found: () -> T?): T {
        val deadline = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            found()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "no $what after 30 s" }
            Thread.sleep(10)
        }
    }

    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun onScreen(v: View) = v.isShown && v.getGlobalVisibleRect(Rect())

    /** Draws the activity's window to a PNG and prints its path and the texts on screen. */
    private fun show(name: String, activity: Activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screens/$name.png").absoluteFile
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = views(root).filterIsInstance<TextView>().filter(::onScreen).map { it.text.toString() }.filter { it.isNotBlank() }
        println("screen ${activity.javaClass.simpleName}: $out")
        println("  texts: ${texts.joinToString(" | ").ifEmpty { "(none)" }}")
    }
}
