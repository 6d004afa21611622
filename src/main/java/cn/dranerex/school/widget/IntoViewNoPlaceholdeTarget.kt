package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.BitmapImageViewTarget
import org.jetbrains.anko.doAsync

internal class IntoViewNoPlaceholdeTarget(private  val image: ImageView,
                                   private val redis:Float?)
    : BitmapImageViewTarget(image) {
    override fun setResource(resource: Bitmap?) {
        // The bitmap is not drawn here. It is handed to a background task that posts the display
        // back.
        doAsync(task = RoundedAsyncAction(image, resource, redis))
    }

}
