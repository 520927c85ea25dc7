/*
 * A single shared callback that accepts a nullable string and does nothing.
 */
package com.daldatro.module_home.ui

internal object NoOpStringLambda : (String?) -> Unit {
    override fun invoke(value: String?): Unit = Unit
}
