package com.galvebex.baselibrary.utils.qrcode.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/** QR code bitmaps (zxing), a centred logo on them, and saving a bitmap as a picture. */
class QRUtils private constructor() {

    /** A black-on-white QR code of the text at the given size; null for empty text. */
    fun createQRImage(content: String?, width: Int, height: Int): Bitmap? {
        if (content.isNullOrEmpty() || width <= 0 || height <= 0) return null
        val hints = mapOf(
            EncodeHintType.CHARACTER_SET to "utf-8",
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
            EncodeHintType.MARGIN to 1
        )
        val matrix = try {
            QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
        } catch (e: WriterException) {
            return null
        }
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                pixels[y * width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    /** The QR code with the logo drawn in its middle at a fifth of its width. */
    fun addLogo(src: Bitmap?, logo: Bitmap?): Bitmap? {
        if (src == null) return null
        if (logo == null || logo.width == 0 || logo.height == 0) return src
        val srcWidth = src.width
        val srcHeight = src.height
        val scale = srcWidth * 1.0f / 5 / logo.width
        val bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(src, 0f, 0f, null)
        canvas.scale(scale, scale, srcWidth / 2f, srcHeight / 2f)
        canvas.drawBitmap(logo, (srcWidth - logo.width) / 2f, (srcHeight - logo.height) / 2f, null)
        return bitmap
    }

    /** Writes the bitmap as PNG into the public Pictures folder and tells the media scanner. */
    fun savePicture(context: Context, bitmap: Bitmap?, fileName: String): File? {
        if (bitmap == null) return null
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, fileName)
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            @Suppress("DEPRECATION")
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
            file
        } catch (e: IOException) {
            null
        }
    }

    companion object {
        private val INSTANCE by lazy { QRUtils() }

        @JvmStatic
        fun getInstance(): QRUtils = INSTANCE
    }
}
