package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.BitmapImageViewTarget
import org.jetbrains.anko.doAsync

class CroppedImageTarget(private val image: ImageView, private val redis: Float,
                         private val crop: Boolean) : BitmapImageViewTarget(image) {


    /**
     * Display goes through doAsync then uiThread, so setResource returns before the view changes.
     */
    override fun setResource(resource: Bitmap?) {
        doAsync(task = CroppedBitmapAsync(redis = redis, crop = crop, image = image, resource = resource))

    }


}
