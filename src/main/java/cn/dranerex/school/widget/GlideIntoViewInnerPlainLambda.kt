/*
 * Starts a Glide bitmap request into an ImageView and is handed to Anko's uiThread by
 * IntoViewLoadAsyncSized. When dontAnim is true the request goes to a GlideTagPlainTarget, which
 * clears the view's tag before setting the bitmap; otherwise it goes straight into the view.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import org.jetbrains.anko.AnkoAsyncContext

internal class GlideIntoViewInnerPlainLambda(private val dontAnim: Boolean,
                                             private val glide: RequestBuilder<Bitmap>,
                                             private val image: ImageView) :
        Function1<AnkoAsyncContext<GlideUtil>, Unit> {

    override fun invoke(it: AnkoAsyncContext<GlideUtil>) {
        try {
            // Glide's into must be called on the main thread, which is why this class only runs
            // through uiThread.
            if (dontAnim) glide.into(GlideTagPlainTarget(image)) else glide.into(image)
        } catch (exception: Exception) {

        }
    }
}
