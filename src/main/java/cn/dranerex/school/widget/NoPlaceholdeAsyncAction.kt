/*
 * Background step of the animated no-placeholder path: it returns to the UI thread and runs
 * NoPlaceholdeIntoViewAction, which loads the request into the image view with Glide's default
 * view target.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class NoPlaceholdeAsyncAction(private val glide: RequestBuilder<Bitmap>,
                                       private val image: ImageView
) : (AnkoAsyncContext<AnkoAsyncContext<AnkoAsyncContext<GlideUtil>>>) -> Unit {
    override fun invoke(thisDoAsync: AnkoAsyncContext<AnkoAsyncContext<AnkoAsyncContext<GlideUtil>>>) {
        thisDoAsync.uiThread(NoPlaceholdeIntoViewAction(glide, image))

    }
}
