/*
 * Adapts the AnalyticsTracker interface to Umeng: session start and end map to the
 * ThirdPartyUtils.Umeng resume and pause calls. The channel is read from Umeng's AnalyticsConfig
 * for the given context and may be null.
 */
package thirdparty.analytics

import android.content.Context
import com.daldatro.lib_third.utils.ThirdPartyUtils
import com.pellario.lib.toolkit.analytics.AnalyticsTracker
import com.umeng.analytics.AnalyticsConfig

class UmengAnalytics : AnalyticsTracker{
    override fun startSession(context: Context) {
        ThirdPartyUtils.Umeng.onResume(context)
    }

    override fun endSession(context: Context) {
        ThirdPartyUtils.Umeng.onPause(context)
    }

    override fun getChannel(context: Context): String? {
        return AnalyticsConfig.getChannel(context)
    }

    override fun reportError(ex: Throwable) {
    }
}
