/*
 * Turns a loaded bitmap into a rounded-corner drawable and shows it in the ImageView. It is called
 * directly from IntoViewRoundTarget.setResource, or posted through GlideRoundedAsyncLambda.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import org.jetbrains.anko.dip

internal class GlideRoundedUiLambda(private val image: ImageView,
                                    private val resource: Bitmap?,
                                    private val redis: Float?) : Function1<IntoViewRoundTarget, Unit> {

    override fun invoke(it: IntoViewRoundTarget) {
        val circularBitmapDrawable = RoundedBitmapDrawableFactory.create(image.resources, resource)
        // The radius is given in dp and converted to whole pixels by Anko's dip, for example 4f at
        // density 2.0 gives 8f. A null redis throws here.
        circularBitmapDrawable.cornerRadius = image.context.dip(redis!!).toFloat()
        // The tag is cleared before the drawable is set, the same order GlideTagPlainTarget uses.
        image.tag = null
        image.setImageDrawable(circularBitmapDrawable)
    }
}
