package com.daldatro.module_home

import android.app.Application
import android.os.Looper
import com.daldatro.backend.BackendServer
import com.daldatro.host.ARouterRule
import com.daldatro.lib_common.network.ApiClient
import com.daldatro.lib_common.utils.UserPrefs
import com.daldatro.module_home.vm.HomeViewModel
import com.daldatro.module_home.vm.TaskService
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The backend stand-in seeded with module_home's seed.json, the app pointed at it, ARouter ready
 * and Koin giving HomeViewModel over the app's Retrofit.
 */
class HomeRule : ExternalResource() {
    lateinit var server: BackendServer
    val app: Application get() = RuntimeEnvironment.getApplication()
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

/** Runs the main looper until [done] holds. */
fun idleUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}
