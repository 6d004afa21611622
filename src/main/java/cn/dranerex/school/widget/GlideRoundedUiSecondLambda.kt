/*
 * Main-thread step for IntoViewRoundTargetSized. It wraps the bitmap in a RoundedBitmapDrawable,
 * sets the corner radius from redis, clears the view tag and shows the drawable.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import org.jetbrains.anko.dip

internal class GlideRoundedUiSecondLambda(private val image: ImageView,
                                          private val resource: Bitmap?,
                                          private val redis: Float?) : Function1<IntoViewRoundTargetSized, Unit> {

    override fun invoke(it: IntoViewRoundTargetSized) {
        val circularBitmapDrawable = RoundedBitmapDrawableFactory.create(image.resources, resource)
        // redis is in dp. Anko's dip multiplies it by the density and truncates, so 2.5f at
        // density 1.5 gives 3 px, not 3.75. redis must not be null.
        circularBitmapDrawable.cornerRadius = image.context.dip(redis!!).toFloat()
        image.tag = null
        image.setImageDrawable(circularBitmapDrawable)
    }
}
