/*
 * Exposes user, device, link and display settings as properties, each delegated to one key of the
 * SharedPreferences passed to the constructor. The Factory companion opens the app's private
 * preferences file and builds the instance. Reads and writes go through the delegate helpers.
 * Besides the factory, the one function chooses between a stored status bar height and a measured
 * one.
 */
package com.daldatro.lib_common.utils

import android.content.Context
import android.content.SharedPreferences
import com.pellario.lib.common.delegate.booleanPref
import com.pellario.lib.common.delegate.floatPref
import com.pellario.lib.common.delegate.intPref
import com.pellario.lib.common.delegate.longPref
import com.pellario.lib.common.delegate.stringPref
import com.pellario.lib.toolkit.utils.getStatusBarHeight

/**
 * Each key string is what ties a property to its saved value. SharedPreferences keys are
 * case-sensitive, so changing a key or its case (for example sp_p_oaid versus SP_P_TOKEN) leaves
 * older data under the old key.
 */
class UserPrefs(prefs: SharedPreferences) {
    var userInfoStr by prefs.stringPref("SP_P_USER_INFO", "")
    var token by prefs.stringPref("SP_P_TOKEN", "")
    var userId by prefs.longPref("SP_P_USER_ID", 0L)
    /**
     * isVip is stored as an int with default 0, not as a boolean.
     */
    var isVip by prefs.intPref("SP_P_VIP", 0)

    var leftExportTimes by prefs.intPref("SP_P_LEFT_EXPORT_TIMES", 0)
    var exportTxt by prefs.stringPref("SP_P_LEFT_EXPORT_TXT", "")

    var signProgressDate by prefs.longPref("SP_P_SIGN_PROGRESS_DATE", 0)
    var homeDialogDate by prefs.longPref("SP_P_HOME_DIALOG_DATE", 0)


    var oaid by prefs.stringPref("sp_p_oaid", "")
    var imei by prefs.stringPref("sp_p_imei", "")
    var androidId by prefs.stringPref("sp_p_android_id", "")
    var inviteUrl by prefs.stringPref("SP_P_INVITE_URL", "")
    var walletUrl by prefs.stringPref("SP_P_WALLET", "")
    var helpUrl by prefs.stringPref("SP_P_HELP", "")
    var serviceUrl by prefs.stringPref("SP_P_SERVICE", "")
    var zfAgreement by prefs.stringPref("SP_P_ZF_AGREEMENT", "")
    var privacyAgreement by prefs.stringPref("SP_P_PRIVACY_AGREEMENT", "")
    var userAgreement by prefs.stringPref("SP_P_USER_AGREEMENT", "")
    var unit by prefs.stringPref("SP_P_UNIT", "")

    var walletSubtitle by prefs.stringPref("SP_P_WALLET_SUBTITLE", "")

    var imgURL by prefs.stringPref("SP_P_IMG_URL", "")

    var firstGuide by prefs.booleanPref("first_guide",false)
    /** 第一次运行App是否让用户选择《隐私政策》*/
    var firstNotSeePrivince by prefs.booleanPref("first_see_privact",true)

    /**
     * The default here is -1 rather than 0.
     */
    var nightNew by prefs.intPref("is_night",-1)

    /**
     * Unlike most string properties, this one is declared nullable and passes no default argument.
     */
    var jiguangId: String? by prefs.stringPref("sp_p_jiguang_id")

    var onekeyBindHint by prefs.booleanPref("SP_P_ONEKEY_BIND_HINT",true)

    var signKey by prefs.stringPref("sp_p_sign_key", "")

    var searchHistory: String? by prefs.stringPref("search_history", "")

    var statusbarHeight by prefs.intPref("SP_P_STATUSBAR_HEIGHT",0)

    /** Stored status bar height, or the measured one when none has been stored. */
    fun resolveStatusbarHeight(context: Context): Int = if (statusbarHeight == 0) {
        context.getStatusBarHeight()
    } else {
        statusbarHeight
    }

    var density by prefs.floatPref("SP_P_DENSITY", 0f)

    var masterCode by prefs.stringPref("SP_P_MASTERCODE", "")

    var loginFailStr by prefs.stringPref("thirdLoginFail", "")
    var loginInfoStr by prefs.stringPref("loginInfoStr", "")
    var referer by prefs.stringPref("referer", "")
    var weixinPayUrl by prefs.stringPref("weixinPayUrl", "")

    var soInit by prefs.intPref("init", 0)

    var connectServiceQQ by prefs.stringPref("connectServiceQQ", "")
    var appUrl by prefs.stringPref("appUrl", "")

    // Written by the config load (CommonViewModel.loadConfig).
    var jumpUrl by prefs.stringPref("SP_P_JUMP_URL", "")
    var isShowSplashAd by prefs.booleanPref("SP_P_SHOW_SPLASH_AD", false)
    var checkAndroidId by prefs.stringPref("SP_P_CHECK_ANDROID_ID", "")

    companion object Factory {
        // MODE_PRIVATE keeps the klbang_sp file to this app. Every call with the same name uses
        // the same file, so separate UserPrefs objects share their data.
        fun provideSharedPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences("klbang_sp", Context.MODE_PRIVATE)

        fun create(context: Context): UserPrefs {
            return UserPrefs(provideSharedPreferences(context))
        }
    }
}
