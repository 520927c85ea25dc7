package com.daldatro.module_home.ui

/**
 * Discards the value; one shared instance serves every caller.
 */
internal object NoOpStringLambda : (String?) -> kotlin.Unit {
    override fun invoke(value: String?): kotlin.Unit = Unit
}
