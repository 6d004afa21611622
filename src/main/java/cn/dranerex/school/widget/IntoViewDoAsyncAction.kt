/*
 * Background step that only returns to the UI thread, where it passes all its load settings, plus
 * its own async context, to IntoViewUiAction, which builds and starts the Glide request.
 */
package cn.dranerex.school.widget

import android.widget.ImageView
import java.io.File
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class IntoViewDoAsyncAction(
        private val dontAnim: Boolean,
        private val crop: Boolean?,
        private val measureble: Boolean,
        private val image: ImageView,
        private val redis: Float?,
        private val srcRes: File
) : (AnkoAsyncContext<GlideUtil>) -> Unit {
    override fun invoke(thisDoAsync: AnkoAsyncContext<GlideUtil>) {
        thisDoAsync.uiThread(
                IntoViewUiAction(
                        dontAnim,
                        crop,
                        measureble,image,redis, srcRes,thisDoAsync)
        )
    }
}
