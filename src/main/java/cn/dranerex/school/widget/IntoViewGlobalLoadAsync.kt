package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.ImageViewTarget
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * Starts the request from an already nested async context, hopping to the UI thread because
 * Glide's into() must run there. The outer context wraps the layout listener that waited for the
 * view's size, an anonymous object, hence the star.
 */
internal class IntoViewGlobalLoadAsync(val dontAnim: Boolean, private val glide: RequestBuilder<Bitmap>, private val image: ImageView) : (AnkoAsyncContext<out AnkoAsyncContext<*>>) -> Unit {
    override fun invoke(child: AnkoAsyncContext<out AnkoAsyncContext<*>>) {
        child.uiThread {
            glide.run {
                try {
                    // Sets the bitmap directly instead of into(image), which would also apply the
                    // view's scale type.
                    if (dontAnim) into(object : ImageViewTarget<Bitmap>(image) {
                        override fun setResource(resource: Bitmap?) {
                            image.setImageBitmap(resource)
                        }
                    })
                    else into(image)
                } catch (e: Exception) {

                }
            }

        }
    }
}
