package com.daldatro.module_home.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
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
     * Resolves CommonViewModel from Koin for this owner; the cast throws if another type comes
     * back.
     */
    override operator fun invoke(): CommonViewModel {
        val instance: ViewModel =
            (owner as androidx.lifecycle.ViewModelStoreOwner).getViewModel(qualifier, null, CommonViewModel::class, parameters)
        return instance as CommonViewModel
    }

}
