/*
 * Background-task body that hands a bitmap, a radius in dp and a crop flag to
 * CroppedBitmapUiCallback on the UI thread.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class CroppedBitmapAsync(private val redis: Float, private val crop: Boolean, private val image: ImageView,
                                  private val resource: Bitmap?) : (AnkoAsyncContext<CroppedImageTarget>) -> Unit {
    override fun invoke(context: AnkoAsyncContext<CroppedImageTarget>) {
        // Anko skips the callback if the weakly held target has already been collected.
        context.uiThread(CroppedBitmapUiCallback(redis, crop, image, resource))
    }

}
