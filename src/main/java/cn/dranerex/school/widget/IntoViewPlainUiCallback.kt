/*
 * Binds a prepared bitmap request to the view on the UI thread and picks the target according to
 * dontAnim.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import org.jetbrains.anko.AnkoAsyncContext

internal class IntoViewPlainUiCallback(private val dontAnim: Boolean, private val glide: RequestBuilder<Bitmap>,
                                       private val image: ImageView) : (AnkoAsyncContext<GlideUtil>) -> Unit {
    override fun invoke(it: AnkoAsyncContext<GlideUtil>) {
        if (dontAnim) {
            // PlainImageViewTarget sets the bitmap itself, while into(image) lets Glide build its
            // default target for the view.
            glide.into(PlainImageViewTarget(image))
        } else {
            glide.into(image)
        }
    }
}
