/*
 * UI-thread step that starts the no-placeholder load. With animations off, the request goes into a
 * NoPlaceholdeBitmapTarget; otherwise a background task starts, which comes back to the UI thread
 * and loads into the view.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync

internal class NoPlaceholdeTryAction(private val dontAnim: Boolean,
                                     private val glide: RequestBuilder<Bitmap>,
                                     private val thisDoAsync: AnkoAsyncContext<AnkoAsyncContext<GlideUtil>>,
                                     private val image: ImageView
) : (AnkoAsyncContext<GlideUtil>) -> Unit {
    override fun invoke(it: AnkoAsyncContext<GlideUtil>) {

        try {
            if (dontAnim) {
                glide.into(NoPlaceholdeBitmapTarget(image, thisDoAsync))
            } else thisDoAsync.doAsync(task = NoPlaceholdeAsyncAction(glide, image))
        } catch (e: Exception) {
        }


    }

}
