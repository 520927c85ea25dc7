/*
 * Helpers that turn strings into user actions: clipboard copy, duration text, package checks, deep
 * links, app launches and in-app route navigation. dispatchBanner parses a JSON banner payload
 * and, by its type, hands off to openLink, openPage, launchApp or a task-detail route. openPage
 * maps short page keys to route paths. Invite and jump URLs are read from UserPrefs on each call
 * rather than kept here.
 */
package com.daldatro.lib_common.utils

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import com.google.gson.Gson
import com.daldatro.lib_common.consts.RouteConsts
import com.daldatro.lib_common.ext.openLink
import com.daldatro.lib_common.model.BannerIndex
import com.pellario.lib.common.ext.toast

object JumpHelper {
    fun copyToClipboard(context: Context, copyStr: String) {
        val clip = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clip.text = copyStr
    }

    /**
     * Splits seconds into minutes and seconds, e.g. 125 gives sec 5, min 2, so "02:05". Minutes
     * are not capped at 60, so 3725 gives "62:05".
     */
    fun formatDuration(duration: Int): String {
        val sec = duration % 60
        val min = (duration - sec) / 60
        return "${String.format("%02d", min)}:${String.format("%02d", sec)}"
    }

    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        var packageInfo: PackageInfo? = null
        try {
            // An unknown package throws NameNotFoundException, which is swallowed, so packageInfo
            // stays null and the result is false.
            packageInfo = context.packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return packageInfo != null
    }

    fun openDeepLink(context: Context, uri: String) {
        // The intent carries only a URI and no action; if no activity can handle it, startActivity
        // throws, and the catch turns that into a toast.
        val intent = Intent()
        intent.data = Uri.parse(uri)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            context.applicationContext.toast("未安装手Q或安装的版本不支持")
        }
    }

    fun launchApp(context: Context, packageName: String) {
        if (isPackageInstalled(context, packageName)) {
            val launchIntent = context.packageManager.getLaunchIntentForPackage(packageName)
            launchIntent?.let {
                // This assignment replaces any existing flags. NEW_TASK is needed when context is
                // not an Activity. A null launch intent does nothing silently.
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(launchIntent)
            }
        } else {
            context.applicationContext.toast("应用未安装")
        }
    }

    fun openUrl(context: Context, url: String) {
        val uri = Uri.parse(url)
        // Unlike openDeepLink, there is no catch here, so a URL no app can open throws to the
        // caller.
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    fun openPage(context: Context, pageType: String, title: String = "") {
        // An unrecognised pageType does nothing. Only the two webview_g cases use title, and they
        // differ only in WebType.
        when (pageType) {
            //积分签到
            "sign" -> RouteConsts.build("/home/score").navigation()
            //会员中心
            "vip" -> RouteConsts.build("/my/member/center").navigation()
            //三方试玩
            "duoliang" -> {
                RouteConsts.build("/app/webview_g")
                    .withString("WebType", "5")
                    .withString("WebTitle", title)
                    .navigation()
            }
            //三方试玩
            "xiangwan" -> {
                RouteConsts.build("/app/webview_g")
                    .withString("WebType", "2")
                    .withString("WebTitle", title)
                    .navigation()
            }
            //新手任务
            "new_people" -> RouteConsts.build("/home/task/new/people").navigation()
            //在线任务
            "task" -> RouteConsts.build("/home/online/task").navigation()
            //赚钱页面
            "more" -> RouteConsts.build("/home/task/more/earn").navigation()
            //邀请
            "invited" -> {
                val str = UserPrefs.create(context).inviteUrl
                // Navigates only when a non-empty invite URL is stored; otherwise the call does
                // nothing.
                if (str != null && str.isNotEmpty()) {
                    RouteConsts.build("/app/webview").withString("url", str).navigation()
                }
            }
            //账户流水
            "wallet_log" -> RouteConsts.build("/my/trad/detail").navigation()
        }
    }

    fun dispatchBanner(context: Context, extras: String) {
        // Malformed JSON throws and is not caught here. Empty input makes Gson return null, so the
        // when below matches no branch.
        val index = Gson().fromJson(extras, BannerIndex::class.java)
        when (index?.type) {
            1 -> {
                context.openLink(index.content)
            }
            2 -> {
                // A null content becomes "", which matches no openPage case, so nothing opens.
                openPage(context, index.content ?: "")
            }
            3 -> {
                launchApp(context, index.android ?: "")
            }
            4 -> {
                RouteConsts.build("/home/task/detail/get")
                    .withLong("id", index.content?.toLongOrNull() ?: 0L)
                    .navigation()
            }
            5 -> {
                // Type 5 ignores content and opens the stored jump URL instead.
                context.openLink(UserPrefs.create(context).jumpUrl)
            }
        }
    }
}
