/*
 * Outer async step of the GlideIntoViewLayoutListener chain, invoked with a nested Anko async
 * context. It runs no Glide work itself: it hands the flag, request and view to
 * GlideIntoViewInnerThirdLambda and posts that to the main thread.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class GlideIntoViewOuterThirdLambda(private val dontAnim: Boolean,
                                             private val glide: RequestBuilder<Bitmap>,
                                             private val image: ImageView) :
        Function1<AnkoAsyncContext<AnkoAsyncContext<GlideIntoViewLayoutListener>>, Unit> {

    override fun invoke(doAsync: AnkoAsyncContext<AnkoAsyncContext<GlideIntoViewLayoutListener>>) {
        // Anko's uiThread runs the block only if the receiver it holds weakly is still alive, so
        // nothing loads once that receiver is gone.
        doAsync.uiThread(GlideIntoViewInnerThirdLambda(dontAnim, glide, image))
    }
}
