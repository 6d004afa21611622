/*
 * A Glide target that shows each delivered bitmap as a rounded drawable. setResource hops through
 * an Anko background task back to the UI thread. It then sets the corner radius from redis in dp,
 * clears the view tag and sets the drawable.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.bumptech.glide.request.target.BitmapImageViewTarget

import org.jetbrains.anko.dip
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class IntoViewTarget(private val image: ImageView, private val redis: Float?) :
    BitmapImageViewTarget(image) {
    override fun setResource(resource: Bitmap?) {
        doAsync {
            uiThread {
                val drawable = RoundedBitmapDrawableFactory.create(image.resources, resource)
                // redis must be non-null here. For example, 6f at density 3.0 gives dip 18, so the
                // radius is 18f.
                drawable.cornerRadius =
                    image.context.dip(redis!!).toFloat()
                image.tag = null
                image.setImageDrawable(drawable)
            }
        }
    }
}
