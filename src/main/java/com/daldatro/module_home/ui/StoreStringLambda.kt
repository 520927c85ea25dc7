/*
 * Each call replaces the stored value, so readers of the reference see only the latest string.
 */
package com.daldatro.module_home.ui

import kotlin.jvm.internal.Ref

/** 将回调得到的字符串保存到共享引用中 */
internal class StoreStringLambda(private val target: Ref.ObjectRef<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        target.element = value
    }
}
