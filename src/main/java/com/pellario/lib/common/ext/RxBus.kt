package com.pellario.lib.common.ext

import androidx.annotation.NonNull
import com.pellario.lib.common.rxbus.RxBus
import io.reactivex.Observable

fun <T> register(@NonNull tag: Any): Observable<T> {
    return RxBus.getInstance().register(tag);
}

/**
 * Pass the same tag and the observable that register returned for it.
 */
fun <T> Observable<T>.unRegister(@NonNull tag: Any) {
    RxBus.getInstance().unRegister(tag, this)
}
