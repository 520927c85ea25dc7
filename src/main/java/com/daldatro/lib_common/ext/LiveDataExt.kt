package com.daldatro.lib_common.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.pellario.lib.common.base.vm.DataResponse
import com.pellario.lib.common.base.vm.NoDataResponse

/** The server's success code. */
private const val CODE_SUCCESS = 200

/**
 * Observes a request's result: success gets the data when the code is 200, fail gets the message
 * otherwise, and finally runs after either.
 */
fun <T> LiveData<DataResponse<T>>.observeResult(
    owner: LifecycleOwner,
    successConsumer: (T?) -> Unit,
    failConsumer: ((String?) -> Unit)? = null,
    finallyConsumer: (() -> Unit)? = null
) {
    observe(owner) { response ->
        if (response.code == CODE_SUCCESS) {
            successConsumer(response.data)
        } else {
            failConsumer?.invoke(response.msg)
        }
        finallyConsumer?.invoke()
    }
}

/** The same for a request that answers with no data. */
@JvmName("observeNoDataResult")
fun LiveData<NoDataResponse>.observeResult(
    owner: LifecycleOwner,
    successConsumer: () -> Unit,
    failConsumer: ((String?) -> Unit)? = null,
    finallyConsumer: (() -> Unit)? = null
) {
    observe(owner) { response ->
        if (response.code == CODE_SUCCESS) {
            successConsumer()
        } else {
            failConsumer?.invoke(response.msg)
        }
        finallyConsumer?.invoke()
    }
}
