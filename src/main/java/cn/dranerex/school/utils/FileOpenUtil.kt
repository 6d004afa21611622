/*
 * Opens a file in another app. openFile builds a view intent for an existing file, typed by
 * mimeType from its extension, and starts it through a chooser titled with the file name. A
 * missing file does nothing, and having no app to open it only prints the exception.
 */
package cn.dranerex.school.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File
import java.util.Locale

/**
 * Hands a downloaded file to another app that can show it.
 */
object FileOpenUtil {

    @JvmStatic
    fun openFile(context: Context, file: File) {
        if (!file.exists()) return
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(context, context.packageName + ".FileProvider", file)
        } else {
            Uri.fromFile(file)
        }
        intent.setDataAndType(uri, mimeType(file))
        try {
            // The chooser is a separate intent, so it needs its own new-task flag to start from a
            // context that is not an activity.
            context.startActivity(Intent.createChooser(intent, file.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /** From the extension, e.g. "a.PDF" gives "application/pdf"; unknown ones give all types. */
    private fun mimeType(file: File): String {
        // Lowered so "PDF" and "pdf" look up the same entry.
        val extension = file.extension.toLowerCase(Locale.ROOT)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "*/*"
    }
}
