/*
 * Binds the prepared GIF request to the view on the UI thread, where Glide requires into to be
 * called.
 */
package cn.dranerex.school.widget

import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.gif.GifDrawable
import org.jetbrains.anko.AnkoAsyncContext

internal class GifIntoImageUi(private val glide: RequestBuilder<GifDrawable>,
                              private val image: ImageView) : (AnkoAsyncContext<GlideUtil>) -> Unit {
    override fun invoke(it: AnkoAsyncContext<GlideUtil>) {
        try {
            // Any exception thrown by into is caught here and goes no further.
            glide.into(image)
        } catch (e: Exception) {

        }
    }
}
