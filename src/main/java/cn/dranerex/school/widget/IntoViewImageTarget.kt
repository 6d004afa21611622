/*
 * A Glide target that shows the loaded bitmap on the wrapped ImageView.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.ImageViewTarget

class IntoViewImageTarget(private val image: ImageView) : ImageViewTarget<Bitmap>(image) {
    override fun setResource(resource: Bitmap?) {
        image.setImageBitmap(resource)
    }
}
