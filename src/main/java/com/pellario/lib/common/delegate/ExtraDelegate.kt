/*
 * Property delegates read a value by key from an activity's intent extras or a fragment's
 * arguments, and return a default when nothing is found.
 */
package com.pellario.lib.common.delegate

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

class ExtraDelegate<T>(private val extraName: String, private val defaultValue: T) {
    /**
     * Holds the first non-null value found; while it stays null, each read looks the key up again.
     */
    private var extra: T? = null

    operator fun getValue(thisRef: AppCompatActivity, property: KProperty<*>): T {
        extra = findActivityExtra(extra, extraName, thisRef)
        return extra ?: defaultValue
    }

    operator fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        extra = findFragmentExtra(extra, extraName, thisRef)
        return extra ?: defaultValue
    }
}

/**
 * Untyped form whose default is null.
 */
fun extraDelegate(extra: String): ExtraDelegate<Any?> = extraDelegateWithDefault(extra, null)

fun <T> extraDelegateWithDefault(extra: String, default: T) = ExtraDelegate(extra, default)

/**
 * The cast to T? is unchecked under type erasure, so a value of another type passes through here
 * unchecked.
 */
private fun <T> findActivityExtra(oldExtra: T?, extraName: String, thisRef: AppCompatActivity)
        = oldExtra ?: thisRef.intent?.extras?.get(extraName) as T?

private fun <T> findFragmentExtra(oldExtra: T?, extraName: String, thisRef: Fragment)
        = oldExtra ?: thisRef.arguments?.get(extraName) as T?
