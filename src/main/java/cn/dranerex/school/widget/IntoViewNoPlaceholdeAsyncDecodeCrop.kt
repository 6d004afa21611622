/*
 * Async step of the GlideUtil chain that moves work to the main thread by posting
 * GlideIntoViewUiLambda. Unlike IntoViewLoadAsyncSized, it also hands over the async context it
 * was invoked with.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class IntoViewNoPlaceholdeAsyncDecodeCrop(private val dontAnim: Boolean,
                                        private val glide: RequestBuilder<Bitmap>,
                                        private val image: ImageView) :
        Function1<AnkoAsyncContext<AnkoAsyncContext<GlideUtil>>, Unit> {

    override fun invoke(doAsync: AnkoAsyncContext<AnkoAsyncContext<GlideUtil>>) {
        // doAsync is passed as well as being the receiver of uiThread, so the posted step can
        // reach the same context.
        doAsync.uiThread(GlideIntoViewUiLambda(dontAnim, glide, doAsync, image))
    }
}
