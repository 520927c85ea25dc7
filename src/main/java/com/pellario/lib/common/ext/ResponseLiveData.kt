package com.pellario.lib.common.ext

import androidx.lifecycle.MutableLiveData
import com.pellario.lib.common.base.vm.DataResponse

/** Carries a request's DataResponse to its observers. */
class ResponseLiveData<T> : MutableLiveData<DataResponse<T>>()
