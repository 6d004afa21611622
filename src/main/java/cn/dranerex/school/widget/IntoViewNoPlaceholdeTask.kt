/*
 * Background step that only posts IntoViewNoPlaceholdeUiTask, with the same arguments and this
 * async context, to the UI thread.
 */
package cn.dranerex.school.widget

import android.widget.ImageView

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class IntoViewNoPlaceholdeTask(private val dontAnim: Boolean, private val crop: Boolean?, private val measurable: Boolean, private val image: ImageView, private val srcRes: Int?, private val redis: Float?) : (AnkoAsyncContext<GlideUtil>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<GlideUtil>) {
        // Anko's uiThread runs the task only while the GlideUtil held by the context is still
        // reachable.
        asyncContext.uiThread(IntoViewNoPlaceholdeUiTask(dontAnim, crop, measurable, image, srcRes, redis, asyncContext))
    }

}
