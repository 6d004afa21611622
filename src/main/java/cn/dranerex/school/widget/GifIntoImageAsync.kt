/*
 * Background-task body that only posts GifIntoImageUi to the UI thread, where the prepared GIF
 * request is bound to the view.
 */
package cn.dranerex.school.widget

import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.gif.GifDrawable
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class GifIntoImageAsync(private val glide: RequestBuilder<GifDrawable>,
                                 private val image: ImageView) : (AnkoAsyncContext<AnkoAsyncContext<GlideUtil>>) ->
Unit {
    override fun invoke(context: AnkoAsyncContext<AnkoAsyncContext<GlideUtil>>) {
        // Skipped if the weakly held outer context is gone.
        context.uiThread(GifIntoImageUi(glide, image))
    }
}
