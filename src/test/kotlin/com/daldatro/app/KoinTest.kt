/*
 * Checks under Robolectric, with AppRule's app and server, that each screen's Koin view-model
 * provider hands back a view model of the expected class. Every provider is built with a started
 * FragmentActivity as owner and two null arguments, then invoked at once, and the resulting
 * classes are compared in order against one expected list.
 */
package com.daldatro.app

import androidx.fragment.app.FragmentActivity
import com.daldatro.lib_common.vm.CommonViewModel
import com.daldatro.module_home.ui.CommonViewModelInit
import com.daldatro.module_home.ui.CommonViewModelProvider
import com.daldatro.module_home.ui.HomeViewModelInit
import com.daldatro.module_home.ui.HomeViewModelProvider
import com.daldatro.module_home.vm.HomeViewModel
import com.daldatro.module_my.ui.AboutViewModelFactory
import com.daldatro.module_my.ui.AboutViewModelInitializer
import com.daldatro.module_my.ui.CommonViewModelFactory
import com.daldatro.module_my.ui.CommonViewModelInitializer
import com.daldatro.module_my.vm.AboutViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KoinTest {
    @get:Rule val rule = AppRule()

    /** Through the screens' own Koin providers, from the modules KLBApplication starts. */
    @Test fun everyScreensViewModelResolvesFromTheApplicationsModules() {
        // A fully set-up activity gives the providers a live owner with its own view-model store
        // and lifecycle.
        val owner = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val resolved = listOf(
            HomeViewModelProvider(owner, null, null)(), HomeViewModelInit(owner, null, null)(),
            CommonViewModelProvider(owner, null, null)(), CommonViewModelInit(owner, null, null)(),
            CommonViewModelFactory(owner, null, null)(), CommonViewModelInitializer(owner, null, null)(),
            AboutViewModelFactory(owner, null, null)(), AboutViewModelInitializer(owner, null, null)()
        )
        // Classes are compared, not instances, so two providers for the same view model both pass
        // whether or not they hand back one shared object.
        assertEquals(
            listOf(HomeViewModel::class, HomeViewModel::class, CommonViewModel::class, CommonViewModel::class,
                CommonViewModel::class, CommonViewModel::class, AboutViewModel::class, AboutViewModel::class),
            resolved.map { it::class }
        )
    }
}
