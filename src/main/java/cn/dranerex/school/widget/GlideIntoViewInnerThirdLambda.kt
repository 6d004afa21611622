/*
 * Main-thread step of the GlideIntoViewLayoutListener chain, posted by
 * GlideIntoViewOuterThirdLambda. It runs the Glide bitmap request into the ImageView, through a
 * GlideTagThirdTarget that clears the tag first when dontAnim is true, or directly otherwise.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import org.jetbrains.anko.AnkoAsyncContext

internal class GlideIntoViewInnerThirdLambda(private val dontAnim: Boolean,
                                             private val glide: RequestBuilder<Bitmap>,
                                             private val image: ImageView) :
        Function1<AnkoAsyncContext<GlideIntoViewLayoutListener>, Unit> {

    override fun invoke(it: AnkoAsyncContext<GlideIntoViewLayoutListener>) {
        try {
            // The flag only picks the target; the same request builder is used either way.
            if (dontAnim) glide.into(GlideTagThirdTarget(image)) else glide.into(image)
        } catch (exception: Exception) {

        }
    }
}
