/*
 * Background-task body that posts IntoViewPlainUiCallback to the UI thread, where a prepared
 * bitmap request is bound to the view, through PlainImageViewTarget when dontAnim is set.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class IntoViewPlainAsyncCallback(private val dontAnim: Boolean, private val glide: RequestBuilder<Bitmap>,
                                          private val image: ImageView) : (AnkoAsyncContext<AnkoAsyncContext<GlideUtil>>) ->
Unit {
    override fun invoke(context: AnkoAsyncContext<AnkoAsyncContext<GlideUtil>>) {
        context.uiThread(IntoViewPlainUiCallback(dontAnim, glide, image))
    }
}
