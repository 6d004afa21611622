package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.BitmapImageViewTarget

internal class IntoViewNoPlaceholdeTarget(private  val image: ImageView,
                                   private val redis:Float?)
    : BitmapImageViewTarget(image) {
    override fun setResource(resource: Bitmap?) {
        // Set here, on the UI thread Glide calls from, so a later load or a clear isn't overtaken.
        RoundedSetResourceAction(image, resource, redis)(this)
    }

}
