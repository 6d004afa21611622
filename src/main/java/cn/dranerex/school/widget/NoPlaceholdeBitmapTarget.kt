/*
 * Glide target for the no-placeholder path with animations off: when a bitmap arrives, it posts
 * NoPlaceholdeResourceAction through the stored context's uiThread, and that action clears the tag
 * and shows the bitmap.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.ImageViewTarget
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class NoPlaceholdeBitmapTarget(private val image: ImageView,
                               private val thisDoAsync: AnkoAsyncContext<AnkoAsyncContext<GlideUtil>>
) : ImageViewTarget<Bitmap>(image) {
    override fun setResource(resource: Bitmap?) {
        thisDoAsync.uiThread(NoPlaceholdeResourceAction(image, resource))

    }

}
