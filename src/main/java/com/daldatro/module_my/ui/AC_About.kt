/*
 * Shows the about text and version from AboutViewModel and compares the installed version code
 * with the server's. When the server offers a higher code and a download URL, it opens
 * UpdateDialog, whose confirm action calls download. DownloadUtils then reports either progress,
 * applied on the main thread through ProgressUpdateCoroutine, or a failure, which shows a toast.
 */
package com.daldatro.module_my.ui

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.daldatro.lib_common.activity.BaseActivity
import com.daldatro.lib_common.consts.ApiConstants
import com.daldatro.lib_common.ext.observeResult
import com.daldatro.lib_common.utils.DownloadCallback
import com.daldatro.lib_common.utils.DownloadUtils
import com.daldatro.module_my.R
import com.daldatro.module_my.model.AboutData
import com.daldatro.module_my.vm.AboutViewModel
import com.pellario.lib.common.ext.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * 关于我们: the about text and version; a newer version on the server opens the update dialog,
 * which shows the download's progress.
 */
@Route(path = "/my/about")
class AC_About : BaseActivity() {

    private val viewModel: AboutViewModel by lazy(AboutViewModelFactory(this, null, null))

    /**
     * Null until an update dialog has been shown.
     */
    var updateDialog: Dialog? = null

    override fun getLayoutId() = R.layout.ac_about

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        viewModel.getAboutData().observeResult(this, successConsumer = { data ->
            data ?: return@observeResult
            findViewById<TextView>(R.id.tv_about_version).text = "V${data.version}"
            findViewById<TextView>(R.id.tv_about_content).text = data.content
            val current = PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0))
            if ((data.version_code ?: 0) > current && !data.download_url.isNullOrEmpty()) {
                // With a server code of 12, an installed code of 11 and a URL, the dialog opens; a
                // null server code counts as 0.
                updateDialog = UpdateDialog(this, data) { download(data) }.apply { show() }
            }
        })
        // The observer is registered first, so the response lands in it.
        viewModel.getAboutUs()
    }

    private fun download(data: AboutData) {
        // Falls back to internal storage when external storage is unavailable; the fixed name
        // means each download writes the same file.
        val file = File(getExternalFilesDir(null) ?: filesDir, "update.apk")
        DownloadUtils(ApiConstants.baseUrl(), object : DownloadCallback {
            override fun onProgress(progress: Int) {
                // Moved to the main thread so view updates run there, whatever thread reports
                // progress.
                lifecycleScope.launch(Dispatchers.Main, block = ProgressUpdateCoroutine(this@AC_About, progress))
            }

            override fun onFailure(msg: String, id: String) {
                lifecycleScope.launch(Dispatchers.Main) { toast("下载失败") }
            }
        }).download(data.download_url ?: "", file, "update", null)
    }
}
