/*
 * Deletes the contents of the app's internal cache, internal files and external cache directories,
 * and adds up the byte size of both caches. Each call gets the running Application through
 * AppContext, and the external cache is touched only while external storage reports MEDIA_MOUNTED.
 */
package com.galvebex.baselibrary.utils

import android.os.Environment
import java.io.File

/** Clears the app's caches and files and reports the cache size. */
object CleanUtils {
    @JvmStatic
    fun cleanInternalCache(): Boolean = deleteContents(AppContext.get().cacheDir)

    @JvmStatic
    fun cleanInternalFiles(): Boolean = deleteContents(AppContext.get().filesDir)

    @JvmStatic
    fun cleanExternalCache(): Boolean =
        Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED && deleteContents(AppContext.get().externalCacheDir)

    /** The size in bytes of the internal and external cache. */
    @JvmStatic
    fun getTotalCacheSize(): Long {
        val app = AppContext.get()
        var size = folderSize(app.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) size += folderSize(app.externalCacheDir)
        return size
    }

    private fun deleteContents(dir: File?): Boolean {
        if (dir == null || !dir.isDirectory) return false
        // The directory itself is kept. A null listing counts as success. all stops at the first
        // child that fails, so the rest stay and the result is false.
        return dir.listFiles()?.all { it.deleteRecursively() } ?: true
    }

    private fun folderSize(file: File?): Long {
        if (file == null || !file.exists()) return 0
        return file.walkTopDown().filter { it.isFile }.sumOf { it.length() }
    }
}
