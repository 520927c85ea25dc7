/*
 * Turns LiveData emissions into success, error and finish callbacks. A response with code 0 goes
 * to success, any other code sends its msg to the optional error handler, and finish runs after
 * either branch.
 */
package com.pellario.lib.common.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.pellario.lib.common.base.vm.DataResponse
import com.pellario.lib.common.base.vm.ListResponse

fun <T> JsListLiveData<T>.jsObserve(
    own: LifecycleOwner,
    success: (List<T>?) -> Unit,
    error: ((msg: String?) -> Unit)? = null, finish: (() -> Unit)? = null
) = observe(own, Observer { response ->
    if (response.code == 0) {
        // Only the inner list is passed, so on success the caller sees neither code nor msg.
        success(response.data.list)
    } else {
        error?.invoke(response.msg)
    }
    // Runs for every emission whatever its code, so it can close a loading state.
    finish?.invoke()
})

fun <T> JsLiveData<T>.jsObserve(
    own: LifecycleOwner,
    success: (T?) -> Unit,
    error: ((msg: String?) -> Unit)? = null,
    finish: (() -> Unit)? = null
) = observe(own, Observer { response ->
    if (response.code == 0) {
        success(response.data)
    } else {
        error?.invoke(response.msg)
    }
    finish?.invoke()
})


@Deprecated("使用JSLiveData和JSJSListLiveData替代")
fun <T> MutableLiveData<T>.mutObserve(
    own: LifecycleOwner,
    success: (T) -> Unit,
    error: ((msg: String?) -> Unit)? = null, finish: (() -> Unit)? = null
) = observe(own, Observer {
    // Every emitted value is cast to DataResponse, and a value of any other type throws here.
    val response = it as DataResponse<*>
    if (response.code == 0) {
        // Success receives the whole emitted value, not its data field.
        success(it)
    } else {
        error?.invoke(response.msg)
    }
    finish?.invoke()
})
