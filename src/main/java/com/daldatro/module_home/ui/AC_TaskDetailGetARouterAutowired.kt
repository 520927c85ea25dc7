/*
 * Copies intent extras into AC_TaskDetailGet's fields when ARouter injects the page, using each
 * field's current value as the default when an extra is absent.
 */
package com.daldatro.module_home.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter 通过类名查找此注入类，类名不可修改
class `AC_TaskDetailGet$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The target must be an AC_TaskDetailGet, or this cast throws.
        val substitute = target as AC_TaskDetailGet
        // The keys id, from and scan_time must match the keys the sender puts in the intent, or
        // the field keeps its value.
        substitute.id = substitute.intent.getLongExtra("id", substitute.id)
        substitute.from = substitute.intent.getIntExtra("from", substitute.from)
        substitute.scanTime = substitute.intent.getIntExtra("scan_time", substitute.scanTime)
    }
}
