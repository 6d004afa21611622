/*
 * Async step of the GlideUtil loading chain, invoked with a nested Anko async context. It posts
 * GlideIntoViewInnerPlainLambda to the main thread, where the Glide request is actually started
 * into the view.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class IntoViewLoadAsyncSized(private val dontAnim: Boolean,
                                             private val glide: RequestBuilder<Bitmap>,
                                             private val image: ImageView) :
        Function1<AnkoAsyncContext<AnkoAsyncContext<GlideUtil>>, Unit> {

    override fun invoke(doAsync: AnkoAsyncContext<AnkoAsyncContext<GlideUtil>>) {
        // Only the flag, request and view are forwarded. The async context itself is not passed
        // on.
        doAsync.uiThread(GlideIntoViewInnerPlainLambda(dontAnim, glide, image))
    }
}
