/*
 * Reports a failed picture upload by closing the loading indicator and showing a toast.
 */
package com.daldatro.module_my.ui

import android.widget.TextView
import com.daldatro.module_my.R
import com.pellario.lib.common.ext.toast

internal class UploadFailCallback(private val activity: AC_ReleaseTaskCustome) : () -> Unit{

    override fun invoke() {
        // Posted through a view so the dialog and toast are handled on the UI thread.
        activity.findViewById<TextView>(R.id.Uf).post {
            activity.dismissLoading()
            activity.applicationContext.toast("图片上传失败")
        }
    }
}
