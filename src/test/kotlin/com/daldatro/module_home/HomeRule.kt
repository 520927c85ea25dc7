package com.daldatro.module_home

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.daldatro.backend.BackendServer
import com.daldatro.host.ARouterRule
import com.daldatro.lib_common.network.ApiClient
import com.daldatro.lib_common.utils.UserPrefs
import com.daldatro.module_home.vm.HomeViewModel
import com.daldatro.module_home.vm.TaskService
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The backend stand-in seeded with module_home's seed.json, the app pointed at it, ARouter ready
 * and Koin giving HomeViewModel over the app's Retrofit.
 */
class HomeRule : ExternalResource() {
    lateinit var server: BackendServer
    val app: Application get() = RuntimeEnvironment.getApplication()
    val prefs get() = UserPrefs.create(app)
    val service: TaskService by lazy { ApiClient.createRetrofit().create(TaskService::class.java) }
    private var koinStarted = false

    override fun apply(base: Statement, description: Description): Statement =
        RuleChain.outerRule(ARouterRule()).around { s, _ -> super.apply(s, description) }.apply(base, description)

    override fun before() {
        server = BackendServer(File(javaClass.getResource("seed.json")!!.toURI())).start()
        UserPrefs.provideSharedPreferences(app).edit().putString("sp_p_base_url_new", server.baseUrl).commit()
        ApiClient.init(app, "test", "", "/my/login/choose")
        if (GlobalContext.getOrNull() == null) {
            koinStarted = true
            startKoin {
                androidContext(app)
                modules(module { viewModel { HomeViewModel(service) } })
            }
        }
    }

    override fun after() {
        if (koinStarted) stopKoin()
        server.shutdown()
    }

    /** The requests the server got so far, as "METHOD path?query body". */
    fun requests(): List<String> = generateSequence { server.mock.takeRequest(0, java.util.concurrent.TimeUnit.SECONDS) }
        .map { "${it.method} ${it.path.removePrefix("/api/")} ${it.body.readUtf8()}".trim() }.toList()
}

/** Starts the screen [postcard] leads to, with the intent ARouter starts it with. */
inline fun <reified A : Activity> HomeRule.open(postcard: Postcard): A {
    postcard.navigation(app)
    idleUntil { shadowOf(app).peekNextStartedActivity() != null }
    return Robolectric.buildActivity(A::class.java, shadowOf(app).nextStartedActivity).setup().get()
}

/** Makes ARouter lead [path] to a plain activity, so a test sees where a tap routes to. */
fun routeForTest(path: String) {
    @Suppress("UNCHECKED_CAST")
    val routes = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes")
        .apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>
    routes[path] = RouteMeta.build(RouteType.ACTIVITY, Activity::class.java, path, path.split('/')[1], null, -1, Int.MIN_VALUE)
}

/** The intent of the last started activity (after ARouter's asynchronous navigation). */
fun startedIntent(): Intent {
    val app = RuntimeEnvironment.getApplication()
    idleUntil { shadowOf(app).peekNextStartedActivity() != null }
    return shadowOf(app).nextStartedActivity
}

/** Lays the view out at a phone's width, so a list binds its rows. */
fun layOut(v: View) {
    v.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.AT_MOST))
    v.layout(0, 0, 1080, v.measuredHeight)
}

/** A click past the throttle interval of the last one. */
fun tap(v: View) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    v.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun RecyclerView.row(i: Int): View {
    layOut(rootView)
    return findViewHolderForAdapterPosition(i)!!.itemView
}

/** What a pull on the layout runs: its load-more listener ([more]) or its refresh listener. */
fun SmartRefreshLayout.pull(more: Boolean) {
    val field = SmartRefreshLayout::class.java.getDeclaredField(if (more) "mLoadMoreListener" else "mRefreshListener")
    when (val l = field.apply { isAccessible = true }.get(this)) {
        is OnLoadMoreListener -> l.onLoadMore(this)
        is OnRefreshListener -> l.onRefresh(this)
    }
}

/** Runs the main looper until [done] holds. */
fun idleUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}
