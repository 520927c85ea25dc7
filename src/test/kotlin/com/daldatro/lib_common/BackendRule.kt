package com.daldatro.lib_common

import android.app.Application
import android.os.Looper
import com.daldatro.backend.BackendServer
import com.daldatro.lib_common.network.ApiClient
import com.daldatro.lib_common.utils.UserPrefs
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The backend stand-in on 127.0.0.1, seeded with the seed.json beside the rule's class, the app
 * pointed at it through its base-URL setting.
 */
open class BackendRule : ExternalResource() {
    lateinit var server: BackendServer
    val app: Application get() = RuntimeEnvironment.getApplication()
    val prefs get() = UserPrefs.create(app)

    override fun before() {
        server = BackendServer(File(javaClass.getResource("seed.json")!!.toURI())).start()
        UserPrefs.provideSharedPreferences(app).edit().putString("sp_p_base_url_new", server.baseUrl).commit()
        ApiClient.init(app, "test", "", "/my/login/choose")
    }

    override fun after() {
        server.shutdown()
        // the stand-in keeps a global domain once a retry set one: forget it
        RetrofitUrlManager::class.java.getDeclaredField("globalDomain")
            .apply { isAccessible = true }.set(RetrofitUrlManager.getInstance(), null)
    }
}

/** Runs the main looper's tasks until [done] holds. */
fun idleUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}
