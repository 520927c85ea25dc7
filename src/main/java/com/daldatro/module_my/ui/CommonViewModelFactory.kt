/*
 * Acts as a no-argument function that fetches the CommonViewModel from Koin on every call, keyed
 * to the owner's ViewModel store, with an optional qualifier and parameters.
 */
package com.daldatro.module_my.ui

import androidx.lifecycle.LifecycleOwner
import com.daldatro.lib_common.vm.CommonViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Lazily resolves the [CommonViewModel] for the given lifecycle owner through Koin.
 */
class CommonViewModelFactory(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> CommonViewModel {

    override fun invoke(): CommonViewModel {
        // Casting fails with ClassCastException when the owner is not also a ViewModelStoreOwner.
        return (owner as androidx.lifecycle.ViewModelStoreOwner).getViewModel(qualifier, null, CommonViewModel::class, parameters)
    }
}
