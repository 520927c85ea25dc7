package com.daldatro.module_home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.daldatro.host.ARouterRule
import com.daldatro.lib_common.BackendRule
import com.daldatro.lib_common.idleUntil
import com.daldatro.lib_common.network.ApiClient
import com.daldatro.module_home.vm.TaskService
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.rules.RuleChain
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf

/** The stand-in seeded with seed.json, the app pointed at it, ARouter ready. */
class HomeRule : BackendRule() {
    val service: TaskService by lazy { ApiClient.createRetrofit().create(TaskService::class.java) }

    override fun apply(base: Statement, description: Description): Statement =
        RuleChain.outerRule(ARouterRule()).around { s, _ -> super.apply(s, description) }.apply(base, description)

    /** The requests the server got since the last call, as "METHOD path?query body". */
    fun requests(): List<String> = generateSequence { server.mock.takeRequest(0, TimeUnit.SECONDS) }
        .map { "${it.method} ${it.path.removePrefix("/api/")} ${it.body.readUtf8()}".trim() }.toList()

    /** A code (and message) the server answers [path] with from now on; null: success again. */
    fun answer(path: String, code: String?) = server.section("codes").run {
        if (code == null) remove(path) else add(path, com.google.gson.JsonParser().parse(code))
    }
}

/** Starts the screen [postcard] leads to, with the intent ARouter starts it with. */
inline fun <reified A : Activity> open(postcard: Postcard): A {
    postcard.navigation(getApplication())
    return Robolectric.buildActivity(A::class.java, startedIntent()).setup().get()
}

/** Makes ARouter lead [path] to a plain activity, so a test sees where a tap routes to. */
fun routeForTest(path: String) {
    @Suppress("UNCHECKED_CAST")
    val routes = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes")
        .apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>
    routes[path] = RouteMeta.build(RouteType.ACTIVITY, Activity::class.java, path, path.split('/')[1], null, -1, 0)
}

/** The intent of the next started activity (ARouter navigates asynchronously). */
fun startedIntent(): Intent {
    idleUntil { shadowOf(getApplication()).peekNextStartedActivity() != null }
    return shadowOf(getApplication()).nextStartedActivity
}

/** A click past the throttle interval of the last one. */
fun tap(v: View) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    v.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Row [i], the list laid out at a phone's width. */
fun RecyclerView.row(i: Int): View {
    rootView.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.AT_MOST))
    rootView.layout(0, 0, 1080, rootView.measuredHeight)
    return findViewHolderForAdapterPosition(i)!!.itemView
}

/** What pulling up the layout runs. */
fun SmartRefreshLayout.loadMore() = (SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener")
    .apply { isAccessible = true }.get(this) as OnLoadMoreListener).onLoadMore(this)
