package com.pellario.lib.common.ext

import androidx.lifecycle.MutableLiveData
import com.pellario.lib.common.base.vm.DataResponse

/** Carries a response whose code 0 means success (see jsObserve). */
class JsLiveData<T> : MutableLiveData<DataResponse<T>>()
