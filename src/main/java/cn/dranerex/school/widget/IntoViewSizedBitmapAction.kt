/*
 * Background task for the measured-size path with no corner radius: it asks Glide for a bitmap at
 * the view's current width and height, waits until it arrives, and then sets it on the view from
 * the UI thread.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class IntoViewSizedBitmapAction(
        private val dontAnim: Boolean,
        private val builder1: RequestBuilder<*>,
        private val image: ImageView
) : (AnkoAsyncContext<AnkoAsyncContext<GlideUtil>>) -> Unit {
    override fun invoke(thisDoAsync: AnkoAsyncContext<AnkoAsyncContext<GlideUtil>>) {
        // The view size is read on the worker thread; IntoViewUiAction picks this path only after
        // checking that both values are nonzero.
        val glide = builder1.submit(image.width, image.height)
        // The bitmap is fetched in the background; the view is only touched on the UI thread
        val bitmap = glide.get() as Bitmap?
        thisDoAsync.uiThread {
            if (dontAnim) {
                image.tag = null
                image.setImageBitmap(bitmap)
            } else {

                image.tag = null
                image.setImageBitmap(bitmap)

            }
        }
    }

}
