package com.daldatro.lib_common.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.WindowManager
import androidx.annotation.DrawableRes
import com.daldatro.lib_common.consts.RouteConsts

/** The sign-in service's entry page (the sign-in screens are outside this program). */
const val LOGIN_ROUTE = "/my/login/choose"

/** Opens the url in the device's browser. */
fun Context.startBrowser(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/** Opens the url in the app's web page; a null or empty url does nothing. */
fun Context.openLink(url: String?) {
    openWebViewFromContext(url)
}

/** Hands the stored account's auth info to the sign-in service. */
fun Context.startAuth(authInfo: String?) {
    RouteConsts.build(LOGIN_ROUTE)
        .withString("authInfo", authInfo)
        .navigation(this)
}

fun Activity.setWindowBackground(@DrawableRes backgroundRes: Int) {
    window.setBackgroundDrawableResource(backgroundRes)
}

/** Lets the window background, set to the drawable, show through a transparent status bar. */
fun Activity.setStatusBarBackground(@DrawableRes backgroundRes: Int) {
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = Color.TRANSPARENT
    window.setBackgroundDrawableResource(backgroundRes)
}
