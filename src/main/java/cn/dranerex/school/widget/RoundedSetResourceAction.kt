/*
 * Shows a bitmap as a rounded drawable whose radius is redis in dp, converted by dip to whole
 * pixels, so redis must be non-null; at density 2.0, redis 5f gives 10 px. The view's tag is
 * cleared before the drawable is set.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import org.jetbrains.anko.dip

internal class RoundedSetResourceAction(private val image: ImageView,

                                        private val resource: Bitmap?,
                                        private val redis: Float?) : (IntoViewNoPlaceholdeTarget) -> Unit {
    override fun invoke(it: IntoViewNoPlaceholdeTarget) {
        val drawable = RoundedBitmapDrawableFactory.create(image.resources,resource)

        with(drawable) {
            cornerRadius = image.context.dip(redis!!).toFloat()
        }
        image.tag =  null
        image.setImageDrawable(drawable)
    }
}
