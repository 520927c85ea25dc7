package com.daldatro.lib_common.utils

/** What DownloadUtils reports: the progress while the file is read, or the failure. */
interface DownloadCallback {
    /** Percent of the file read so far (0 to 100), on the thread that reads it. */
    fun onProgress(progress: Int)

    /** The download of [id] failed. */
    fun onFailure(msg: String, id: String)
}
