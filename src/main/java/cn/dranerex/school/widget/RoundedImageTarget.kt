package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.BitmapImageViewTarget

class RoundedImageTarget(private val image: ImageView,
                         private val redis: Float) : BitmapImageViewTarget(image) {

    /**
     * Glide calls this on the UI thread; the image is set before it returns, so a later load or a
     * clear of this view can't be overtaken by it.
     */
    override fun setResource(resource: Bitmap?) {
        RoundedBitmapUiCallback(image, resource, redis)(this)
    }
}
