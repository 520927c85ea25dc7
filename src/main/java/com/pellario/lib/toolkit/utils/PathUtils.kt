package com.pellario.lib.toolkit.utils

import java.io.File

object PathUtils {
    /** Joins two path parts with one separator between them. */
    @JvmStatic
    fun joinPath(parent: String, child: String): String =
        parent.trimEnd(File.separatorChar) + File.separator + child.trimStart(File.separatorChar)
}
