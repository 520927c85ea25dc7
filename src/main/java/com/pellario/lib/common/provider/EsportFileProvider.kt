package com.pellario.lib.common.provider

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** Shares the app's files (a camera photo, a crop) with other apps through content: URIs. */
class EsportFileProvider : FileProvider() {
    companion object {
        @JvmStatic
        fun getFileUri(context: Context, file: File): Uri =
            getUriForFile(context, context.packageName + ".fileprovider", file)
    }
}
