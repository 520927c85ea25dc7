package com.pellario.lib.toolkit.applife

import android.app.Application
import android.content.res.Configuration

/**
 * The application's life as the toolkit sees it: the application forwards its callbacks here.
 * The toolkit keeps nothing per application (analytics sessions go through BaseApplication's
 * tracker), so each callback has nothing to do.
 */
class ApplicationDelegate {
    fun attachBaseContext(application: Application) {}
    fun onCreate() {}
    fun onTrimMemory(level: Int) {}
    fun onLowMemory() {}
    fun onConfigurationChanged(newConfig: Configuration) {}
    fun onTerminate() {}
}
