package com.daldatro.module_my

import android.app.Activity
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.daldatro.lib_common.BackendRule
import java.util.concurrent.TimeUnit

/** The backend stand-in seeded for module_my, the app pointed at it. */
class MyBackendRule : BackendRule() {
    /** The paths requested since the last call, in order. */
    fun paths() = generateSequence { server.mock.takeRequest(0, TimeUnit.MILLISECONDS)?.path }.toList()
}

/** Lets a route that names no screen here land on a plain activity, so its intent can be read. */
fun stubRoute(path: String) {
    @Suppress("UNCHECKED_CAST")
    (Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes")
        .apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>)[path] =
        RouteMeta.build(RouteType.ACTIVITY, Activity::class.java, path, path.split("/")[1], null, -1, Int.MIN_VALUE)
}
