/*
 * Android application class that sets the pull-to-refresh defaults for the whole process, starts
 * Koin, and sets up third-party services during startup. Each lifecycle callback calls super first
 * and then forwards to a single ApplicationDelegate. In onCreate, Koin starts before the delegate
 * and the SDKs. Ads, crash monitoring and ServiceInitializer run only when a stored preference
 * flag is false.
 */
package com.daldatro.app.application

import android.content.Context
import android.content.res.Configuration
import com.daldatro.app.koin.appModule
import com.daldatro.app.view.KLBLoadMore
import com.daldatro.lib_common.BaseApplication
import com.daldatro.lib_common.provider.commonModule
import com.daldatro.lib_common.utils.ServiceInitializer
import com.daldatro.lib_common.utils.UserPrefs
import com.daldatro.lib_third.ad.AdManager
import com.daldatro.lib_third.bugly.BuglyManager
import com.daldatro.lib_third.utils.ThirdUtils
import com.pellario.lib.toolkit.applife.ApplicationDelegate
import com.pellario.lib.toolkit.utils.Logger
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class KLBApplication : BaseApplication() {
    val mAppDelegate: ApplicationDelegate = ApplicationDelegate()

    companion object {
        // This init block runs once, when the class is loaded. Any SmartRefreshLayout that does
        // not set its own header or footer gets ClassicsHeader and KLBLoadMore.
        init {
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
                return@setDefaultRefreshHeaderCreator createClassicsHeader(context, layout)
            }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
                return@setDefaultRefreshFooterCreator createLoadMoreFooter(context, layout)
            }
        }

        private fun createClassicsHeader(context: Context, layout: RefreshLayout): RefreshHeader {
            return ClassicsHeader(context)
        }

        private fun createLoadMoreFooter(context: Context, layout: RefreshLayout): RefreshFooter {
            return KLBLoadMore(context)
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // The delegate gets this application, not base, and only after super has attached the
        // context.
        mAppDelegate.attachBaseContext(this)
    }

    /**
     * The preferences are created lazily on their first read in onCreate, when the context is
     * already attached.
     */
    private val spHelper by lazy { UserPrefs.create(this) }

    override fun onCreate() {
        super.onCreate()

        Logger.setDebug(true)

        registerActivityLifecycleCallbacks(this)

        // Koin IOC容器初始化
        startKoin {
            androidContext(this@KLBApplication)
            // Both module lists are loaded in one startKoin call, since a second startKoin call in
            // the same process throws.
            modules(appModule + commonModule)
        }

        mAppDelegate.onCreate()

        ThirdUtils.init(this)

        // 仅在该标记未设置时初始化第三方 SDK
        if (!spHelper.firstNotSeePrivince) {
            AdManager().init(this)

            // 崩溃监控
            BuglyManager.init(this)

            ServiceInitializer.init(this)
        }
    }

    /**
     * This and the other overrides below follow the same rule: call super first, then forward to
     * the delegate.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        mAppDelegate.onTrimMemory(level)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mAppDelegate.onLowMemory()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mAppDelegate.onConfigurationChanged(newConfig)
    }

    override fun onTerminate() {
        super.onTerminate()
        mAppDelegate.onTerminate()
    }
}
