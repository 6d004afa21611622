/*
 * Background step that only returns to the UI thread and runs RoundedSetResourceAction with the
 * stored view, bitmap and radius. The target it gets through its context is passed on but not
 * used.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class RoundedAsyncAction( private  val image: ImageView,


                                        private  val resource: Bitmap?,

                                        private  val redis: Float?) : (AnkoAsyncContext<IntoViewNoPlaceholdeTarget>) -> Unit {
    override fun invoke(thisDoAsync: AnkoAsyncContext<IntoViewNoPlaceholdeTarget>) {
        thisDoAsync.uiThread(RoundedSetResourceAction(image, resource, redis))
    }
}
