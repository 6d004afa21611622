package cn.dranerex.school.utils

import android.content.Context
import java.io.File
import java.text.DecimalFormat

/**
 * Where downloaded documents go, and file sizes for display.
 */
object FileUtil {

    /** The app's external files directory, or its internal one when there is no external storage. */
    @JvmStatic
    fun getDiskFilesDir(context: Context?): File {
        val dir = context?.getExternalFilesDir(null) ?: context?.filesDir
            ?: throw IllegalArgumentException("no context")
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    /** E.g. 512 gives "512B", 1536 "1.50KB", 3_145_728 "3.00MB". */
    @JvmStatic
    fun getBytesString(length: Long): String {
        val format = DecimalFormat("0.00")
        return when {
            length < 1024 -> "${length}B"
            length < 1024L * 1024 -> format.format(length / 1024.0) + "KB"
            length < 1024L * 1024 * 1024 -> format.format(length / (1024.0 * 1024)) + "MB"
            else -> format.format(length / (1024.0 * 1024 * 1024)) + "GB"
        }
    }
}
