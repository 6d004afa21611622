package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.BitmapImageViewTarget

class CroppedImageTarget(private val image: ImageView, private val redis: Float,
                         private val crop: Boolean) : BitmapImageViewTarget(image) {


    /**
     * Glide calls this on the UI thread; the view changes before it returns, so a later load or a
     * clear of this view can't be overtaken by it.
     */
    override fun setResource(resource: Bitmap?) {
        CroppedBitmapUiCallback(redis = redis, crop = crop, image = image, resource = resource)(this)

    }


}
