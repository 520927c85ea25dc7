package com.daldatro.module_home.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/** Injects the "id" intent extra into [AC_TaskDetailRelease]; ARouter finds this class by its name. **/
class `AC_TaskDetailRelease$$ARouter$$Autowired`(
) : ISyringe {

  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

    val instance = target as AC_TaskDetailRelease
    // The current id is the fallback when the extra is absent, so it must be non-null before
    // inject runs.
    instance.id = instance.intent.getLongExtra("id", instance.id!!)
  }
}
