package cn.dranerex.school.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import androidx.fragment.app.Fragment
import cn.dranerex.school.base.RxPresenter
import com.galvebex.baselibrary.alias.PictureSelectorUtils
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.io.FileOutputStream

/**
 * Lets the user pick (and crop) pictures from the gallery and hands their file paths to onResult.
 */
object PictureSelectorObserver {
    private const val MAX_SELECT = 9

    /**
     * @param host an activity or fragment, or a presenter whose view is one
     * @param selectData pictures shown as already picked
     * @param isRadio one picture only (else up to [MAX_SELECT])
     * @param isCrop crop each picture to a square
     * @param isCircle with isCrop, cut the square to a circle (a PNG with transparent corners)
     */
    @JvmStatic
    fun create(
        host: Any,
        onResult: (List<String>) -> Unit,
        selectData: ArrayList<LocalMedia>? = null,
        isRadio: Boolean = true,
        isCrop: Boolean = false,
        isCircle: Boolean = false
    ) {
        val context = contextOf(host) ?: return
        PictureSelectorUtils.selectImageForPictureSelector(context, if (isRadio) 1 else MAX_SELECT, isCrop, selectData) { images ->
            val paths = images.mapNotNull { filePath(it) }.map { if (isCrop && isCircle) toCircle(context, it) else it }
            if (paths.isNotEmpty()) onResult(paths)
        }
    }

    private fun contextOf(host: Any?): Context? = when (host) {
        is Context -> host
        is Fragment -> host.context
        is RxPresenter<*> -> contextOf(host.mView)
        else -> null
    }

    /** The file of the picture to use: the compressed one, else the cropped one, else the original. */
    private fun filePath(media: LocalMedia): String? = when {
        media.isCompressed && !media.compressPath.isNullOrEmpty() -> media.compressPath
        media.isCut && !media.cutPath.isNullOrEmpty() -> media.cutPath
        !media.realPath.isNullOrEmpty() -> media.realPath
        else -> media.path
    }

    /** A circular copy of the picture in the app cache; the original path when it cannot be read. */
    private fun toCircle(context: Context, path: String): String {
        val source = BitmapFactory.decodeFile(path) ?: return path
        val size = Math.min(source.width, source.height)
        val circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
            setLocalMatrix(android.graphics.Matrix().apply {
                setTranslate(-(source.width - size) / 2f, -(source.height - size) / 2f)
            })
        }
        Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint)
        val file = File(context.cacheDir, "circle_${System.currentTimeMillis()}_${File(path).nameWithoutExtension}.png")
        FileOutputStream(file).use { circle.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }
}
