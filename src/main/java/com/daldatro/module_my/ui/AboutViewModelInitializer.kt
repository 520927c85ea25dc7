/*
 * Supplies an AboutViewModel on demand as a no-argument function, resolving it through Koin with
 * the stored qualifier and parameters against the owner.
 */
package com.daldatro.module_my.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.daldatro.module_my.vm.AboutViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AboutViewModelInitializer(private val owner: LifecycleOwner, private val qualifier:
Qualifier?,
        private val parameters: ParametersDefinition?) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The owner must also be a ViewModelStoreOwner, otherwise this cast throws
        // ClassCastException.
        return (owner as androidx.lifecycle.ViewModelStoreOwner).getViewModel(qualifier, null, AboutViewModel::class, parameters)
    }
}
