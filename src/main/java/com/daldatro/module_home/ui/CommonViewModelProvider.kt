/*
 * Supplies a CommonViewModel on demand by asking Koin for it against the owner, with the qualifier
 * and parameters passed through unchanged.
 */
package com.daldatro.module_home.ui

import androidx.lifecycle.LifecycleOwner
import com.daldatro.lib_common.vm.CommonViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CommonViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<CommonViewModel> {
    /**
     * Resolves CommonViewModel from Koin for this owner.
     */
    override operator fun invoke(): CommonViewModel {
        // The owner must also be a ViewModelStoreOwner, or this cast throws ClassCastException.
        return (owner as androidx.lifecycle.ViewModelStoreOwner).getViewModel(qualifier, null, CommonViewModel::class, parameters)
    }

}
