package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.ImageViewTarget
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class GlideIntoViewUiLambda(
    private val dontAnim: Boolean,
    private val glide: RequestBuilder<Bitmap>,
    private val outerContext: AnkoAsyncContext<AnkoAsyncContext<GlideUtil>>,
    private val image: ImageView
) : (AnkoAsyncContext<GlideUtil>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<GlideUtil>) {
        // Exceptions thrown while starting the load are discarded.
        try {
            if (dontAnim)
                glide.into(object : ImageViewTarget<Bitmap>(image) {
                    override fun setResource(resource: Bitmap?) {
                        // The bitmap is set on the UI thread after the view tag is cleared.
                        outerContext.uiThread {
                            image.setTag(null)
                            image.setImageBitmap(resource)
                        }
                    }
                })
            else {
                // Glide requires into() on the main thread, hence the hop through uiThread.
                outerContext.doAsync {
                    uiThread {
                        glide.into(image)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }
}
