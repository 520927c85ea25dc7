/*
 * Builds property delegates backed by SharedPreferences. Each typed factory hands a read lambda
 * and a write lambda for one key to a single private delegate class. A property declared with `by
 * prefs.intPref("k", 0)` re-reads the preferences on every get and edits them on every set.
 */
package com.pellario.lib.common.delegate

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in SharedPreferences under [key]: each read reads the stored value (or the
 * default while none is stored), each write stores it at once.
 */
private class PrefDelegate<T>(
    private val read: () -> T,
    private val write: SharedPreferences.Editor.(T) -> Unit,
    private val prefs: SharedPreferences
) : ReadWriteProperty<Any, T> {
    override fun getValue(thisRef: Any, property: KProperty<*>): T = read()

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        // apply() updates memory at once and writes to disk in the background. A null written
        // through stringPref acts as a remove, so the next read returns the default.
        prefs.edit().apply { write(value) }.apply()
    }
}

/**
 * The unchecked cast lets a non-null default give a non-null String property, because getString
 * returns the default whenever the key is absent.
 */
@Suppress("UNCHECKED_CAST")
fun <T : String?> SharedPreferences.stringPref(key: String, default: T): ReadWriteProperty<Any, T> =
    PrefDelegate({ getString(key, default) as T }, { putString(key, it) }, this)

/**
 * With no default given, a missing key reads as null.
 */
fun SharedPreferences.stringPref(key: String): ReadWriteProperty<Any, String?> = stringPref(key, null)

fun SharedPreferences.intPref(key: String, default: Int): ReadWriteProperty<Any, Int> =
    PrefDelegate({ getInt(key, default) }, { putInt(key, it) }, this)

fun SharedPreferences.longPref(key: String, default: Long): ReadWriteProperty<Any, Long> =
    PrefDelegate({ getLong(key, default) }, { putLong(key, it) }, this)

fun SharedPreferences.floatPref(key: String, default: Float): ReadWriteProperty<Any, Float> =
    PrefDelegate({ getFloat(key, default) }, { putFloat(key, it) }, this)

fun SharedPreferences.booleanPref(key: String, default: Boolean): ReadWriteProperty<Any, Boolean> =
    PrefDelegate({ getBoolean(key, default) }, { putBoolean(key, it) }, this)
