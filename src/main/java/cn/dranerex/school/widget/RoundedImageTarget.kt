package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.BitmapImageViewTarget
import org.jetbrains.anko.doAsync

class RoundedImageTarget(private val image: ImageView,
                         private val redis: Float) : BitmapImageViewTarget(image) {

    /**
     * Display goes through doAsync then uiThread, so the image appears after setResource returns.
     */
    override fun setResource(resource: Bitmap?) {
        doAsync(task = RoundedBitmapAsync(image, resource, redis))
    }
}
