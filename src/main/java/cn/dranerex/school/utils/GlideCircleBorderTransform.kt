/*
 * Glide transformation that crops the largest centred square into a circle and, for a border above
 * zero, strokes a ring of borderColor over its edge. The cache key, equals and hashCode all
 * combine the ID, the pixel border and the colour, so results with different borders are cached
 * apart.
 */
package cn.dranerex.school.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Crops the image to a centred circle and rings it with a border of borderWidth dp in borderColor
 * (no ring when borderWidth is 0).
 */
class GlideCircleBorderTransform(borderWidth: Float, private val borderColor: Int) : BitmapTransformation() {

    /**
     * Converted with the system density, e.g. 2 dp at density 3 gives 6 px.
     */
    private val borderPx = Resources.getSystem().displayMetrics.density * borderWidth

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val size = Math.min(toTransform.width, toTransform.height)
        val result = pool.get(size, size, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)
        val canvas = Canvas(result)
        val shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // Centres the source: the longer side is cut evenly on both ends.
        shader.setLocalMatrix(Matrix().apply {
            // For example, a 200×100 source gives size 100 and is shifted left by 50.
            setTranslate(-(toTransform.width - size) / 2f, -(toTransform.height - size) / 2f)
        })
        val radius = size / 2f
        // Both circles use the radius reduced by half the border, so the stroke spans from radius
        // minus border out to the bitmap edge. For example, size 100 and 6 px give radius 50, a
        // circle of 47 and a ring from 44 to 50.
        canvas.drawCircle(radius, radius, radius - borderPx / 2f, Paint(Paint.ANTI_ALIAS_FLAG).apply { this.shader = shader })
        if (borderPx > 0f) {
            val border = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                color = borderColor
                strokeWidth = borderPx
            }
            canvas.drawCircle(radius, radius, radius - borderPx / 2f, border)
        }
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID:$borderPx:$borderColor".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is GlideCircleBorderTransform && other.borderPx == borderPx && other.borderColor == borderColor

    override fun hashCode(): Int = (ID.hashCode() * 31 + borderPx.hashCode()) * 31 + borderColor

    private companion object {
        const val ID = "cn.dranerex.school.utils.GlideCircleBorderTransform"
    }
}
