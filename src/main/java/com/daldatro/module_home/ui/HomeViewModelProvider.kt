/*
 * Supplies a HomeViewModel on demand by asking Koin for it against the owner, with the qualifier
 * and parameters passed through unchanged.
 */
package com.daldatro.module_home.ui

import androidx.lifecycle.LifecycleOwner
import com.daldatro.module_home.vm.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class HomeViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<HomeViewModel> {
    /**
     * Resolves HomeViewModel from Koin for this owner.
     */
    override fun invoke(): HomeViewModel {
        // The owner must also be a ViewModelStoreOwner, or this cast throws ClassCastException.
        return (owner as androidx.lifecycle.ViewModelStoreOwner).getViewModel(qualifier, null, HomeViewModel::class, parameters)
    }


}
