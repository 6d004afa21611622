package com.galvebex.baselibrary.utils

import java.io.File

object FileUtils {
    /** Deletes the file, or the directory with everything in it; true when nothing is left. */
    @JvmStatic
    fun deleteFile(file: File?): Boolean {
        if (file == null) return false
        if (!file.exists()) return true
        return file.deleteRecursively()
    }

    @JvmStatic
    fun deleteFile(path: String?): Boolean = if (path.isNullOrEmpty()) false else deleteFile(File(path))
}
