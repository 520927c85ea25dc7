/*
 * Declares Koin modules that build one shared Retrofit instance, derive two API service singletons
 * from it, and inject those services into two view models.
 */
package com.daldatro.app.koin

import com.daldatro.lib_common.network.ApiClient
import com.daldatro.module_home.vm.HomeViewModel
import com.daldatro.module_home.vm.TaskService
import com.daldatro.module_my.vm.AboutViewModel
import com.daldatro.module_my.vm.MyApiService
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

val viewModelModule = module {
    // get() resolves the TaskService single from remoteModule.
    viewModel { HomeViewModel(get()) }
    // get() resolves the MyApiService single from remoteModule.
    viewModel { AboutViewModel(androidApplication(), get()) }
}

val repoModule = module {
}

val remoteModule = module {
    single { ApiClient.createRetrofit() }
    // Both service singles reuse the one Retrofit single above.
    single { get<Retrofit>().create(TaskService::class.java) }
    single { get<Retrofit>().create(MyApiService::class.java) }
}

val localModule = module {
}

/**
 * Koin loads these modules together.
 */
val appModule = listOf(
    viewModelModule,
    repoModule,
    remoteModule,
    localModule
)
