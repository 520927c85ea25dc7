package com.daldatro.module_my.ui

import android.widget.ProgressBar
import android.widget.TextView
import com.daldatro.lib_common.idleUntil
import com.daldatro.module_my.MyBackendRule
import com.daldatro.module_my.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AC_AboutTest {
    @get:Rule val backend = MyBackendRule()

    @Test fun aNewerVersionDownloadsWithItsProgressInTheDialog() {
        val about = Robolectric.buildActivity(AC_About::class.java).setup().get()
        idleUntil { about.updateDialog != null }
        assertEquals("KLB about", about.findViewById<TextView>(R.id.tv_about_content).text)
        val dialog = about.updateDialog!!
        dialog.findViewById<TextView>(R.id.tv_update_sure).performClick()
        val file = File(about.getExternalFilesDir(null), "update.apk")
        idleUntil { dialog.findViewById<ProgressBar>(R.id.pb_update).progress == 100 && file.length() == 30L }
        assertEquals("100%", dialog.findViewById<TextView>(R.id.tv_update_progress).text)
        assertEquals("0123456789abcdefghij0123456789", file.readText())
    }
}
