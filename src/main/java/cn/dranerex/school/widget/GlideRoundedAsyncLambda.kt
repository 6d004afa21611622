/*
 * Async step for IntoViewRoundTarget that moves the rounding of a loaded bitmap onto the main
 * thread. It passes the view, bitmap and radius unchanged to GlideRoundedUiLambda.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class GlideRoundedAsyncLambda(private val image: ImageView,
                                       private val resource: Bitmap?,
                                       private val redis: Float?) : Function1<AnkoAsyncContext<IntoViewRoundTarget>, Unit> {

    override fun invoke(doAsync: AnkoAsyncContext<IntoViewRoundTarget>) {
        doAsync.uiThread(GlideRoundedUiLambda(image, resource, redis))
    }
}
