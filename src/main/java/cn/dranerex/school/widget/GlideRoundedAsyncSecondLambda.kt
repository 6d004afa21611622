/*
 * Async step for IntoViewRoundTargetSized. It posts GlideRoundedUiSecondLambda to the main thread
 * with the same view, bitmap and radius, so the rounded drawable is only set from the UI thread.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class GlideRoundedAsyncSecondLambda(private val image: ImageView,
                                             private val resource: Bitmap?,
                                             private val redis: Float?) :
        Function1<AnkoAsyncContext<IntoViewRoundTargetSized>, Unit> {

    override fun invoke(doAsync: AnkoAsyncContext<IntoViewRoundTargetSized>) {
        doAsync.uiThread(GlideRoundedUiSecondLambda(image, resource, redis))
    }
}
