/*
 * Puts a loaded bitmap into an ImageView, either as it is or wrapped in a rounded drawable.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import org.jetbrains.anko.dip

internal class CroppedBitmapUiCallback(private val redis: Float, private val crop: Boolean,
                                       private val image: ImageView, private val resource: Bitmap?) : (CroppedImageTarget) -> Unit {
    override fun invoke(it: CroppedImageTarget) {
        // A positive radius together with crop shows the bitmap unrounded; any other pairing, such
        // as redis 0f, gets a rounded drawable with that radius.
        if (redis > 0.0f && crop) {
            image.setImageBitmap(resource)
        } else {
            val drawable = RoundedBitmapDrawableFactory.create(image.resources, resource)
            // dip returns whole pixels, so 8f at density 2.0 becomes 16.
            drawable.cornerRadius = image.context.dip(redis).toFloat()
            image.setImageDrawable(drawable)
        }
    }
}
