/*
 * ARouter interceptor that runs before each navigation, saves two flags from the postcard's extra
 * bits for the destination class, and stops navigation to login-required routes when no token is
 * stored. The companion maps are filled only by process, so the two lookups answer only for
 * classes already routed through here.
 */
package com.daldatro.lib_common.di

import android.content.Context
import android.util.ArrayMap
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.alibaba.android.arouter.launcher.ARouter
import com.daldatro.lib_common.ext.LOGIN_ROUTE
import com.daldatro.lib_common.utils.UserPrefs
import com.pellario.lib.toolkit.utils.Logger

@Interceptor(name = "登录拦截器", priority = 9)
class LoginInterceptor : IInterceptor {

  private lateinit var mContext: Context

  /**
   * process reads this context, so ARouter must call init first.
   */
  override fun init(context: Context) {
    this.mContext = context
  }

  override fun process(postcard: Postcard, callback: InterceptorCallback) {
    val path = postcard.path
    val extra = postcard.extra
    Logger.log(
        TAG,
        " path = " + path + " extra = " + extra + " " + postcard + ".destination"
    )
    // bit 0x01: login required, bit 0x02: exit once logged in
    mActivityLoginExtrasCache[postcard.destination] = extra and 0x01 != 0
    mActivityLoginedExitsExtras[postcard.destination] = extra and 0x02 != 0
    val user = UserPrefs.create(mContext)
    // A null or empty token counts as logged out.
    val isLogin = user.token?.isNotEmpty() == true
    // With extra 0x03 and no token, the flags are cached, this navigation is interrupted, and the
    // login route opens instead.
    if (extra and 0x01 != 0 && !isLogin) {
      callback.onInterrupt(null)
      ARouter.getInstance()
          .build(LOGIN_ROUTE)
          .navigation()
    } else {
      callback.onContinue(postcard)
    }
  }


  companion object LoginExtrasCache {

    private val mActivityLoginExtrasCache = ArrayMap<Class<*>, Boolean>()
    private val mActivityLoginedExitsExtras = ArrayMap<Class<*>, Boolean>()
    private const val TAG = "LoginInterceptor"

    /**
     * Classes never seen by process return false.
     */
    fun isLoginRequired(clazz: Class<*>): Boolean {
      val required = mActivityLoginExtrasCache[clazz]
      return required != null && required
    }

    fun isLoginedExit(clazz: Class<*>): Boolean {
      val exits = mActivityLoginedExitsExtras[clazz]
      return exits != null && exits
    }

  }
}
