/*
 * Async step for IntoViewGlobalRoundTarget. It posts GlideRoundedUiThirdLambda to the main thread,
 * forwarding the view, bitmap and radius without changing them.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class GlideRoundedAsyncThirdLambda(private val image: ImageView,
                                            private val resource: Bitmap?,
                                            private val redis: Float?) :
        Function1<AnkoAsyncContext<IntoViewGlobalRoundTarget>, Unit> {

    override fun invoke(doAsync: AnkoAsyncContext<IntoViewGlobalRoundTarget>) {
        doAsync.uiThread(GlideRoundedUiThirdLambda(image, resource, redis))
    }
}
