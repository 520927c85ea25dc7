package com.daldatro.module_home.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

import com.daldatro.module_home.vm.HomeViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the HomeViewModel for the owner through Koin when invoked.
class HomeViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ViewModel {
    /**
     * Koin resolves the model on each invoke, not at construction. A null qualifier or null
     * parameters mean none are given.
     */
    override fun invoke(): ViewModel = owner.getViewModel(HomeViewModel::class, qualifier, parameters)
}
