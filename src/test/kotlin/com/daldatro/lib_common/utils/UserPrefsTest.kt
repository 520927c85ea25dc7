/*
 * Checks that separate UserPrefs instances share one store, so a value written through one is read
 * by the next. Also checks that BaseUrlStore holds no list until one is saved.
 */
package com.daldatro.lib_common.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserPrefsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test fun oneFileForEveryInstanceAndTheBaseUrlList() {
        UserPrefs.create(app).token = "t1"
        UserPrefs.create(app).isShowSplashAd = true
        assertEquals("t1", UserPrefs.create(app).token)
        assertTrue(UserPrefs.create(app).isShowSplashAd)

        assertNull(BaseUrlStore.getBaseUrlList(app))
        // Saving returns true, and the raw JSON string is read back unchanged.
        assertTrue(BaseUrlStore.saveBaseUrlList(app, "[\"http://127.0.0.1:9/\"]"))
        assertEquals("[\"http://127.0.0.1:9/\"]", BaseUrlStore.getBaseUrlList(app))
    }
}
