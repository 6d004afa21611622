package cn.dranerex.school.utils

import android.media.ExifInterface

/**
 * Photo helpers.
 */
object XUtil {

    /** The rotation a photo's EXIF orientation asks for: 0, 90, 180 or 270 degrees. */
    @JvmStatic
    fun readPictureDegree(path: String): Int = try {
        when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    } catch (e: Exception) {
        0
    }
}
