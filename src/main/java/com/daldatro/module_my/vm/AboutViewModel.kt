/*
 * A view model with three response LiveData. Each one is filled by its own request method, which
 * passes a MyApiService call to postValueInRequest, and is exposed by a getter that screens
 * observe. A LiveData receives nothing until its request method is called.
 */
package com.daldatro.module_my.vm

import android.app.Application
import com.daldatro.lib_common.vm.CoroutineBaseViewModel
import com.daldatro.module_my.model.AboutData
import com.daldatro.module_my.model.MyArbitrationData
import com.daldatro.module_my.model.ReleaseTypeCustome
import com.pellario.lib.common.ext.ResponseLiveData

/**
 * The "my" pages' requests: arbitration lists, the about page and the custom task form's options.
 */
class AboutViewModel(val application: Application, private val myApiService: MyApiService) :
    CoroutineBaseViewModel() {

    private val arbitrationData = ResponseLiveData<MyArbitrationData?>()
    private val aboutData = ResponseLiveData<AboutData?>()
    private val customizeTaskTypes = ResponseLiveData<ReleaseTypeCustome?>()

    /**
     * The arguments are reordered here: the service takes page first, then type.
     */
    fun getArbitrationList(type: Int, page: Int) =
        arbitrationData.postValueInRequest { myApiService.getArbitrations(page, type) }

    /**
     * Returns the same LiveData instance on every call, so screens can observe it before or after
     * getArbitrationList runs.
     */
    fun getArbitrationData() = arbitrationData

    fun getAboutUs() = aboutData.postValueInRequest { myApiService.getAboutUs() }

    fun getAboutData() = aboutData

    fun getCustomizeTaskTypes() =
        customizeTaskTypes.postValueInRequest { myApiService.getCustomizeTaskTypes() }

    fun getCustomizeTaskTypesData() = customizeTaskTypes
}
