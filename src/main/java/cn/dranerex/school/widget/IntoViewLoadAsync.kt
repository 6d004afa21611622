/*
 * Runs a prepared Glide bitmap request into one ImageView as an Anko async callback. It hops to
 * the UI thread before starting the load, and uses either Glide's default ImageView target or a
 * target that sets the bitmap directly.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.ImageViewTarget

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class IntoViewLoadAsync(
    private val dontAnim: Boolean,
    private val glide: RequestBuilder<Bitmap>,
    private val image: ImageView
) : Function1<AnkoAsyncContext<AnkoAsyncContext<GlideUtil>>, Unit> {

    override fun invoke(doAsyncContext: AnkoAsyncContext<AnkoAsyncContext<GlideUtil>>) {
        // into() is only reached on the UI thread. Any exception thrown while starting the load is
        // caught and ignored.
        doAsyncContext.uiThread {
            try {
                if (dontAnim) {//禁止渐变动画
                    glide.into(object : ImageViewTarget<Bitmap>(image) {
                        override fun setResource(resource: Bitmap?) {
                            // Clears the view tag before setting the bitmap, so the view carries
                            // no tag once the image arrives.
                            image.tag = null
                            image.setImageBitmap(resource)
                        }
                    })
                } else {
                    glide.into(image)
                }
            } catch (e: Exception) {
            }
        }
    }

}
