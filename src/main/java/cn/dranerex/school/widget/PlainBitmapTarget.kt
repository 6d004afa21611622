/*
 * Glide target that clears the view's tag and then shows each delivered bitmap as it is, with no
 * rounding or scaling of its own.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.ImageViewTarget

internal class PlainBitmapTarget(private val image: ImageView
) : ImageViewTarget<Bitmap>(image) {

    override fun setResource(resource: Bitmap?) {

        image.tag = null
        image.setImageBitmap(resource)

    }

}
