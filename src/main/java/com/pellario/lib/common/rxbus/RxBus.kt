package com.pellario.lib.common.rxbus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's event bus. Each register makes an observable under a tag; post hands an event to
 * every observable still registered under its tag; unRegister removes one.
 */
class RxBus private constructor() {
    private val subjects = ConcurrentHashMap<Any, CopyOnWriteArrayList<Subject<Any>>>()

    fun <T> register(tag: Any): Observable<T> {
        val subject = PublishSubject.create<Any>().toSerialized()
        subjects.getOrPut(tag) { CopyOnWriteArrayList() }.add(subject)
        @Suppress("UNCHECKED_CAST")
        return subject as Observable<T>
    }

    /** A screen ([owner]) listening to the true/false event [key]. */
    fun register(@Suppress("UNUSED_PARAMETER") owner: Any, key: String): Observable<Boolean> = register(key)

    fun toObservable(owner: Any, key: String): Observable<Boolean> = register(owner, key)

    fun unRegister(tag: Any, observable: Observable<*>) {
        val list = subjects[tag] ?: return
        list.remove(observable)
        if (list.isEmpty()) {
            subjects.remove(tag)
        }
    }

    fun post(tag: Any, content: Any) {
        subjects[tag]?.forEach { it.onNext(content) }
    }

    companion object {
        private val instance = RxBus()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun get() = instance
    }
}
