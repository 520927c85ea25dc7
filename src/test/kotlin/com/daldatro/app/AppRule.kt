package com.daldatro.app

import android.app.Application
import com.daldatro.app.koin.appModule
import com.daldatro.backend.BackendServer
import com.daldatro.host.ARouterRule
import com.daldatro.lib_common.consts.Consts
import com.daldatro.lib_common.ext.LOGIN_ROUTE
import com.daldatro.lib_common.network.ApiClient
import com.daldatro.lib_common.provider.commonModule
import com.daldatro.lib_common.utils.UserPrefs
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * The app pointed at the backend stand-in (seeded with seed.json), ARouter ready, and Koin holding
 * the application's modules: KLBApplication's, or (while the tests' application is not
 * KLBApplication) started here as KLBApplication starts them.
 */
class AppRule : ExternalResource() {
    lateinit var server: BackendServer
    val app: Application get() = RuntimeEnvironment.getApplication()
    private var koinStarted = false

    override fun apply(base: Statement, description: Description): Statement =
        RuleChain.outerRule(ARouterRule()).around { s, _ -> super.apply(s, description) }.apply(base, description)

    override fun before() {
        server = BackendServer(File(javaClass.getResource("seed.json")!!.toURI())).start()
        UserPrefs.provideSharedPreferences(app).edit().putString("sp_p_base_url_new", server.baseUrl).commit()
        if (GlobalContext.getOrNull() == null) {
            koinStarted = true
            ApiClient.init(app, "test", Consts.signKey, LOGIN_ROUTE)
            startKoin {
                androidContext(app)
                modules(appModule + commonModule)
            }
        }
    }

    override fun after() {
        if (koinStarted) stopKoin()
        server.shutdown()
    }
}
