/*
 * Subscribes to a Maybe through RxUtils.transformer() and routes both outcomes into callbacks. On
 * error, HttpException, ConnectException and UnknownHostException become a DataResponse with code
 * 404 and a network-error message. Any other throwable keeps the constructor's default code and an
 * empty message. maybeSubscribe reads that message from a string resource and logs each event.
 * maybeSubscribe2 uses a fixed message instead.
 */
package com.pellario.lib.common.ext

import android.content.Context
import com.pellario.lib.common.R
import com.pellario.lib.common.base.vm.DataResponse
import com.pellario.lib.common.utils.RxUtils
import com.pellario.lib.toolkit.utils.Logger
import io.reactivex.Maybe
import io.reactivex.MaybeObserver
import io.reactivex.disposables.Disposable
import retrofit2.HttpException
import java.net.ConnectException
import java.net.UnknownHostException

fun <T : Any> Maybe<T>.maybeSubscribe(context: Context, callback: ((result: T) -> Unit)) {
    this.compose(RxUtils.transformer()).subscribe(object : MaybeObserver<T> {
        override fun onSubscribe(d: Disposable) {
            Logger.d("okhttp", " maybeSubscribe onSubscribe....")
        }

        override fun onSuccess(t: T) {
            Logger.d("okhttp", " maybeSubscribe onSuccess ${t}")
            callback(t)
        }

        override fun onError(e: Throwable) {
            Logger.e("okhttp", " maybeSubscribe onError:${e} ")
            e.printStackTrace()
            val response = DataResponse<T>(msg = "")
            if (e is HttpException) {
                response.code = 404
                response.msg = context.getString(R.string.network_error)
            } else if (e is ConnectException) {
                response.code = 404
                response.msg = context.getString(R.string.network_error)
            } else if (e is UnknownHostException) {
                response.code = 404
                response.msg = context.getString(R.string.network_error)
            }
            // The cast is unchecked, so callback gets a DataResponse even when T is another type.
            // The failure then surfaces only where the callback uses the value as T.
            @Suppress("UNCHECKED_CAST")
            callback(response as T)
        }

        override fun onComplete() {
        }

    })
}

/**
 * Maps errors like maybeSubscribe, but uses a fixed message instead of a string resource and does
 * no logging. When an error callback is given, it gets the message instead.
 */
fun <T : Any> Maybe<T>.maybeSubscribe2(
    callback: ((result: T) -> Unit),
    error: ((msg: String?) -> Unit)? = null
) {
    this.compose(RxUtils.transformer()).subscribe(object : MaybeObserver<T> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onError(e: Throwable) {
            val response = DataResponse<T>(msg = "")
            if (e is HttpException) {
                response.code = 404
                response.msg = "网络异常"
            } else if (e is ConnectException) {
                response.code = 404
                response.msg = "网络异常"
            } else if (e is UnknownHostException) {
                response.code = 404
                response.msg = "网络异常"
            }
            // With an error handler, only the message goes out and callback is skipped. Without
            // one, callback gets the DataResponse as in maybeSubscribe.
            @Suppress("UNCHECKED_CAST")
            if (error != null) error(response.msg) else callback(response as T)
        }

        override fun onSuccess(t: T) {
            callback(t)
        }

        // An empty Maybe ends here, so neither callback runs.
        override fun onComplete() {
        }

    })
}
