package com.daldatro.lib_common.consts

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter

object RouteConsts {
    /** The postcard of a route path, for extras and navigation(). */
    fun build(path: String): Postcard = ARouter.getInstance().build(path)
}
