/*
 * Koin definitions for CommonViewModel and a Retrofit-created CommonService, gathered into
 * commonModule so they load together.
 */
package com.daldatro.lib_common.provider

import com.daldatro.lib_common.vm.CommonService
import com.daldatro.lib_common.vm.CommonViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

val viewModelModule = module {
    // The second argument resolves the CommonService defined in remoteModule.
    viewModel { CommonViewModel(androidApplication(),get()) }
}

val repoModule = module { }

val remoteModule = module {
    // Needs a Retrofit already registered in the Koin graph.
    single { get<Retrofit>().create(CommonService::class.java)}
}

val commonModule = listOf(viewModelModule, repoModule, remoteModule)
