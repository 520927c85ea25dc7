package com.pellario.lib.toolkit.applife

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.os.Bundle
import com.pellario.lib.toolkit.analytics.AnalyticsTracker

/**
 * The application's life for the toolkit: once created, each activity that comes to the front
 * starts an analytics session with [tracker] and ends it when it leaves.
 */
class ApplicationDelegate {
    var tracker: AnalyticsTracker? = null

    private var application: Application? = null

    fun attachBaseContext(application: Application) {
        this.application = application
    }

    fun onCreate() {
        application?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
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
        })
    }

    // The application's other callbacks: the toolkit holds nothing to release or reconfigure.
    fun onTrimMemory(level: Int) {}
    fun onLowMemory() {}
    fun onConfigurationChanged(newConfig: Configuration) {}
    fun onTerminate() {}
}
