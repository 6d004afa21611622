/*
 * Glide ImageView target whose setResource passes each bitmap, or null, straight to
 * setImageBitmap.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.ImageViewTarget

class DirectImageViewTarget(private val image: ImageView) : ImageViewTarget<Bitmap>(image) {


    override fun setResource(resource: Bitmap?) {
        image.setImageBitmap(resource)
    }


}
