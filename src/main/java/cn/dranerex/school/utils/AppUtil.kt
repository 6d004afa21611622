package cn.dranerex.school.utils

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

/**
 * Network type and the installation of a downloaded update.
 */
object AppUtil {
    /** Where the update download is saved (see the presenters' downloadApk). */
    private const val APK_NAME = "aihua.apk"

    /** True when the active connection is a mobile (cellular) one. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isMobileNet(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val info = manager.activeNetworkInfo ?: return false
        return info.isConnected && info.type == ConnectivityManager.TYPE_MOBILE
    }

    /** Opens the installer for the apk at path; an empty path means the downloaded update. */
    @JvmStatic
    fun installApk(context: Context, path: String) {
        val file = if (path.isEmpty()) File(context.externalCacheDir ?: context.cacheDir, APK_NAME) else File(path)
        if (!file.exists()) return
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(context, context.packageName + ".FileProvider", file)
        } else {
            Uri.fromFile(file)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }
}
