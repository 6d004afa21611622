package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.request.target.BitmapImageViewTarget
import org.jetbrains.anko.dip

/**
 * Shows the bitmap with corners rounded by redis dp; redis must not be null.
 */
class IntoViewNoPlaceholdeTargetCrop(private val image: ImageView, private val redis: Float?) : BitmapImageViewTarget(image) {
    override fun setResource(resource: Bitmap?) {
        // Set here, on the UI thread Glide calls from, so a later load or a clear isn't overtaken.
        val circularBitmapDrawable = RoundedBitmapDrawableFactory.create(image.resources, resource)
        // For example, 6 dp at density 3 gives an 18 px radius.
        circularBitmapDrawable.cornerRadius = image.dip(redis!!).toFloat()
        image.setImageDrawable(circularBitmapDrawable)
    }
}
