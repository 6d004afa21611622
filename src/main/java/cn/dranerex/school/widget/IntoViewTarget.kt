package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.request.target.BitmapImageViewTarget
import org.jetbrains.anko.dip

/**
 * Target for the path that ignores the view size when redis is positive. It shows the bitmap as a
 * rounded drawable; redis is a dp radius and must be non-null, or the !! throws.
 */
internal class IntoViewTarget(private val image:ImageView,
                              private val redis:Float?)

    : BitmapImageViewTarget(image) {
    override fun setResource(resource: Bitmap?) {
        val drawable = RoundedBitmapDrawableFactory.create(image.resources, resource)
        with(drawable) {
            // redis is in dp. It must be non-null, and the caller uses this target only when redis
            // is above zero. dip scales and truncates: redis 8f at density 2.0 gives 16 px.
            cornerRadius = image.context.dip(redis!!).toFloat()
        }
        image.tag =  null
        image.setImageDrawable(drawable)
    }

}
