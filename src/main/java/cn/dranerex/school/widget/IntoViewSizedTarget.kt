/*
 * Glide target for the measured-size path with a positive radius: it wraps each delivered bitmap
 * in a rounded drawable and shows it on the view.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.request.target.BitmapImageViewTarget
import org.jetbrains.anko.dip

internal class IntoViewSizedTarget(private val image: ImageView,
                                   private val redis:Float?

) : BitmapImageViewTarget(image) {
    override fun setResource(resource: Bitmap?) {
        val drawable = RoundedBitmapDrawableFactory.create(image.resources, resource)
        with(drawable) {
            // redis is in dp and must be non-null; at density 3.0, redis 4f gives 12 px.
            cornerRadius = image.context.dip(redis!!).toFloat()
        }
        image.tag =  null
        image.setImageDrawable(drawable)
    }

}
