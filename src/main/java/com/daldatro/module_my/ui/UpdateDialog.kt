/*
 * Shows a dialog with the newer version number and a confirm button. Tapping the button disables
 * it and runs the supplied update callback. As a ProgressReceiver, the dialog receives download
 * percentages and shows them on its bar and label.
 */
package com.daldatro.module_my.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import com.daldatro.lib_common.utils.ProgressReceiver
import com.daldatro.module_my.R
import com.daldatro.module_my.model.AboutData
import com.pellario.lib.common.ext.click

/**
 * Offers the newer version; its button starts [update], and the download's progress shows here.
 */
class UpdateDialog(context: Context, private val data: AboutData, private val update: () -> Unit) :
    Dialog(context), ProgressReceiver {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_update)
        findViewById<TextView>(R.id.tv_update_version).text = "发现新版本 V${data.version}"
        findViewById<TextView>(R.id.tv_update_sure).click {
            // Disabling the button before calling update means a tap after click's 500 ms window
            // cannot start a second update.
            it.isEnabled = false
            update()
        }
    }

    override fun updateProgress(progress: Int) {
        // The views are looked up on each call, so this works only after onCreate has set the
        // content view; for example, 42 sets the bar to 42 and the label to "42%".
        findViewById<ProgressBar>(R.id.pb_update).progress = progress
        findViewById<TextView>(R.id.tv_update_progress).text = "$progress%"
    }
}
