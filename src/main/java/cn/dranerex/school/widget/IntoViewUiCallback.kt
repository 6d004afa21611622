/*
 * Binds a prepared bitmap request on the UI thread, either to DirectImageViewTarget or to the
 * target Glide builds for the view.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import org.jetbrains.anko.AnkoAsyncContext

internal class IntoViewUiCallback(private val dontAnim: Boolean, private val glide: RequestBuilder<Bitmap>,
                                  private val image: ImageView) : (AnkoAsyncContext<GlideUtil>) -> Unit {
    override fun invoke(it: AnkoAsyncContext<GlideUtil>) {
        if (dontAnim) {
            glide.into(DirectImageViewTarget(image))
        } else {
            // When given a plain ImageView, Glide may add a transformation based on the view's
            // scale type before it starts loading.
            glide.into(image)
        }
    }
}
