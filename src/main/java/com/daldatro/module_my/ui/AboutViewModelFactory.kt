/*
 * Works as a no-argument function that asks Koin for the About screen's view model each time it is
 * called, scoped to the owner's ViewModel store and passing on any qualifier and parameters.
 */
package com.daldatro.module_my.ui

import androidx.lifecycle.LifecycleOwner
import com.daldatro.module_my.vm.AboutViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Lazily resolves the [AboutViewModel] for the given lifecycle owner through Koin.
 */
class AboutViewModelFactory(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> AboutViewModel {

    override fun invoke(): AboutViewModel {
        // The owner must also implement ViewModelStoreOwner, or this cast throws
        // ClassCastException.
        return (owner as androidx.lifecycle.ViewModelStoreOwner).getViewModel(qualifier, null, AboutViewModel::class, parameters)
    }
}
