/*
 * Builds the shared CommonViewModel through Koin for a lifecycle owner when invoked.
 */
package com.daldatro.module_home.ui

import androidx.lifecycle.ViewModel
import com.daldatro.lib_common.vm.CommonViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class CommonViewModelInit(private val owner: androidx.lifecycle.LifecycleOwner, private val qualifier: org.koin.core.qualifier.Qualifier?, private val parameters: org.koin.core.parameter.ParametersDefinition?) : () -> ViewModel {

   /**
    * The owner must also be a ViewModelStoreOwner, or this cast throws; the qualifier and
    * parameters go straight to Koin.
    */
   override fun invoke() = (owner as androidx.lifecycle.ViewModelStoreOwner).getViewModel(qualifier, null, CommonViewModel::class, parameters)
}
