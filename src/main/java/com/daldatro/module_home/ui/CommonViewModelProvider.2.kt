package com.daldatro.module_home.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

import com.daldatro.lib_common.vm.CommonViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the CommonViewModel for the owner through Koin when invoked.
class CommonViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ViewModel {
    /**
     * Callers receive the ViewModel base type and must cast. Koin resolves the model on each
     * invoke, with a null qualifier or null parameters meaning none.
     */
    override fun invoke(): ViewModel = owner.getViewModel(CommonViewModel::class, qualifier, parameters)
}
