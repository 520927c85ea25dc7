package com.pellario.lib.common.utils

import io.reactivex.MaybeTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxUtils {
    /** Works on the io scheduler, answers on the main thread. */
    @JvmStatic
    fun <T> transformer(): MaybeTransformer<T, T> = MaybeTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
