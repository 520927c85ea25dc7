package com.pellario.lib.common.ext

import androidx.lifecycle.MutableLiveData
import com.pellario.lib.common.base.vm.ListResponse

/** Carries a list response whose code 0 means success (see jsObserve). */
class JsListLiveData<T> : MutableLiveData<JsListLiveData.Response<T>>() {

    /** The envelope of a list: its data is always there, its list may be null. */
    data class Response<T>(var msg: String? = "", var code: Int = -1, var data: ListResponse<T> = ListResponse())
}
