/*
 * Overrides getGlobalHeader of GlobalParamsInterceptor to return a header list that is rebuilt on
 * every call. It reads the token and the Android ID from UserPrefs and the installed version name
 * from PackageManager, then adds fixed values for platform, domain and app naming. The Android ID
 * is read from system settings and cached only when firstNotSeePrivince is false.
 */
package com.daldatro.lib_common.network

import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import android.text.TextUtils

import androidx.core.util.Pair

import com.google.gson.Gson
import com.daldatro.lib_common.model.CheckData
import com.daldatro.lib_common.utils.DeviceInfo
import com.daldatro.lib_common.utils.RootDetector
import com.daldatro.lib_common.utils.UserPrefs
import com.pellario.lib.common.network.GlobalParamsInterceptor
import com.pellario.lib.common.utils.DeviceIdProvider
import com.pellario.lib.toolkit.utils.Logger

class AppHeaderInterceptor(
    context: Context,
    channel: String,
    secret: String,
    ignoreKeys: ArrayList<String>? = ArrayList(),
) : GlobalParamsInterceptor(context, channel, secret, ignoreKeys) {

    /**
     * A null context yields an empty string instead of a settings lookup.
     */
    private fun getAndroidId(context: Context?): String {
        if (context == null) {
            return ""
        }
        return Settings.Secure.getString(context.contentResolver,
            Settings.Secure.ANDROID_ID)
    }

    /**
     * The gathered values are packed into a CheckData and serialized with Gson, and the JSON is
     * logged under tag jc before it is returned.
     */
    @Throws(Settings.SettingNotFoundException::class)
    private fun buildCheckData(context: Context): String {
        val andids = UserPrefs.create(context).checkAndroidId
        val pn = DeviceInfo.getPn(context)
        val projectName = DeviceInfo.getProjectName(context)
        val appName = DeviceInfo.getAppName(context)


        val pc = DeviceInfo.getPc(context)
        val hook = RootDetector.checkHook(context)
        val root = RootDetector.checkRoot(context)
        val checkData = CheckData(andids, pn, projectName, appName, pc, hook, root)
        val checkStr = Gson().toJson(checkData)
        Logger.log("jc", "checkStr:$checkStr")
        return checkStr
    }

    override fun getGlobalHeader(): List<Pair<String, String>>? {
        val headers = arrayListOf<Pair<String, String>>()
        // Whole seconds, with the milliseconds truncated, so 12345678 ms becomes "12345".
        val time = System.currentTimeMillis() / 1000
        // 时间戳
        headers.add(Pair.create("time", time.toString()))
        headers.add(Pair.create("platform", "2"))
        val packageManager: PackageManager = context.packageManager
        // Looks up this app's own package, so nativeVersion reports the installed version name
        // while appVersion stays a fixed string.
        val packInfo = packageManager.getPackageInfo(context.packageName, 0)
        val versionName = packInfo.versionName
        // cdid and the later deviceId header come from the same call with the same key.
        headers.add(Pair.create("cdid", DeviceIdProvider.getDeviceId(context, "daldatro")))
        val userPrefs = UserPrefs.create(context)
        val token = userPrefs.token
        // The token header is left out when the token is empty, which includes after
        // decodeResponse clears it on a 302 code.
        if (!TextUtils.isEmpty(token)) {
            headers.add(Pair.create("token", token))
        }

        var oaid = userPrefs.oaid ?: ""
        val imei = userPrefs.imei ?: ""
        Logger.log("jc", "header:oaid:$oaid,imei:$imei")

        var androidId = userPrefs.androidId
        // 如果不存在，则查询并保存
        if (androidId.isNullOrEmpty() && !userPrefs.firstNotSeePrivince) {
            androidId = getAndroidId(context)
            userPrefs.androidId = androidId
        }

        var systemVersion = android.os.Build.VERSION.RELEASE
        Logger.log("jc", "header:$androidId,${systemVersion}")

        // This can still be null or empty when firstNotSeePrivince is true.
        headers.add(Pair.create("androidid", androidId))
        headers.add(Pair.create("pkgId", "1"))
        headers.add(Pair.create("domain", "www"))
        headers.add(Pair.create("domainSSS", "www"))
        headers.add(Pair.create("systemVersion", "android" + systemVersion))
        // BRAND and MODEL are joined by a single space.
        headers.add(Pair.create("deviceModel", "${android.os.Build.BRAND} ${android.os.Build.MODEL}"))
        headers.add(Pair.create("deviceId", DeviceIdProvider.getDeviceId(context, "daldatro")))
        headers.add(Pair.create("appVersion", "2.7.2"))
        headers.add(Pair.create("nativeVersion", versionName))
        headers.add(Pair.create("systemType", "android"))
        // The channel comes from the constructor, and ApiClient passes its init value there, which
        // is empty when init got null.
        headers.add(Pair.create("channel", channel))
        headers.add(Pair.create("appname", "klb"))
        headers.add(Pair.create("systemVersion", "android" + systemVersion))
        return headers
    }
}
