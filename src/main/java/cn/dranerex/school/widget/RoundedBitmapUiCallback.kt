/*
 * Wraps a loaded bitmap in a rounded drawable and shows it in the view, with the corner radius
 * given in dp.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import org.jetbrains.anko.dip

internal class RoundedBitmapUiCallback(private val image: ImageView, private val resource: Bitmap?,
                                       private val redis: Float) : (RoundedImageTarget) -> Unit {
    override fun invoke(it: RoundedImageTarget) {
        val drawable = RoundedBitmapDrawableFactory.create(image.resources, resource)
        // dip rounds down to whole pixels, so 4.5f at density 1.5 gives 6.
        drawable.cornerRadius = image.context.dip(redis).toFloat()
        image.setImageDrawable(drawable)
    }
}
