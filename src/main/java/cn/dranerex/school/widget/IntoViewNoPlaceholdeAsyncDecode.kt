/*
 * Background step of the no-placeholder load path: it carries the prepared bitmap request back to
 * the UI thread, where NoPlaceholdeTryAction chooses between a direct target and another
 * background hop.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class IntoViewNoPlaceholdeAsyncDecode(private val dontAnim: Boolean,
                                       private val glide: RequestBuilder<Bitmap>,
                                       private val image: ImageView
) : (AnkoAsyncContext<AnkoAsyncContext<GlideUtil>>) -> Unit {
    override fun invoke(thisDoAsync: AnkoAsyncContext<AnkoAsyncContext<GlideUtil>>) {
        thisDoAsync.uiThread(NoPlaceholdeTryAction(dontAnim, glide, thisDoAsync, image))

    }
}
