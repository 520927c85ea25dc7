package com.daldatro.lib_common

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.daldatro.lib_common.consts.Consts
import com.daldatro.lib_common.ext.LOGIN_ROUTE
import com.daldatro.lib_common.network.ApiClient
import com.pellario.lib.toolkit.adapter.AdapterProvider
import com.pellario.lib.toolkit.adapter.EmptyAdapter
import com.pellario.lib.toolkit.adapter.PlaceholderAdapter
import com.pellario.lib.toolkit.adapter.RefreshAdapter
import com.pellario.lib.toolkit.adapter.ViewBinderRegistry
import com.pellario.lib.toolkit.adapter.ViewHolderAdapter
import com.pellario.lib.toolkit.analytics.AnalyticsTracker
import com.umeng.analytics.AnalyticsConfig

/**
 * The application base: sets up routing, the API client (its channel is the release channel of
 * the manifest, as the analytics service reads it) and the lists' empty and placeholder views, and
 * runs an analytics session with the registered tracker while an activity is in front.
 */
open class BaseApplication : Application(), Application.ActivityLifecycleCallbacks {

    override fun onCreate() {
        super.onCreate()
        ARouter.init(this)
        ApiClient.init(this, AnalyticsConfig.getChannel(this), Consts.signKey, LOGIN_ROUTE)
        ViewBinderRegistry.registerProvider(object : AdapterProvider {
            override fun getRefreshAdapter(): RefreshAdapter<BaseViewHolder> = EmptyAdapter()

            override fun getEmptyAdapter(): RefreshAdapter<BaseViewHolder> = EmptyAdapter()

            override fun getDefaultAdapter(): ViewHolderAdapter<BaseViewHolder> = PlaceholderAdapter()
        })
    }

    override fun onActivityResumed(activity: Activity) {
        tracker?.startSession(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        tracker?.endSession(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        /** The analytics service the sessions go to (ThirdUtils registers it). */
        var tracker: AnalyticsTracker? = null
    }
}
