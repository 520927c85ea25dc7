package com.daldatro.module_home.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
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
     * Resolves HomeViewModel from Koin for this owner; the cast throws if another type comes back.
     */
    override fun invoke(): HomeViewModel {
        val instance: ViewModel =
            (owner as androidx.lifecycle.ViewModelStoreOwner).getViewModel(qualifier, null, HomeViewModel::class, parameters)
        return instance as HomeViewModel
    }


}
