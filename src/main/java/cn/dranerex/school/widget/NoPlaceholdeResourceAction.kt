/*
 * UI-thread action that clears the view's tag and then shows the given bitmap, which may be null;
 * it does not use its context argument.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import org.jetbrains.anko.AnkoAsyncContext

internal class NoPlaceholdeResourceAction(
        private val image: ImageView,
        private val resource: Bitmap?
) : (AnkoAsyncContext<GlideUtil>) -> Unit {
    override fun invoke(it: AnkoAsyncContext<GlideUtil>) {
        image.tag = null
        image.setImageBitmap(resource)

    }
}
