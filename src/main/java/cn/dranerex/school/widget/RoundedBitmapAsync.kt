package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class RoundedBitmapAsync(private val image: ImageView, private val resource: Bitmap?, private
val redis: Float) : (AnkoAsyncContext<RoundedImageTarget>) -> Unit {
    /**
     * The rounded drawable is built on the UI thread, after a background hop.
     */
    override fun invoke(context: AnkoAsyncContext<RoundedImageTarget>) {
        context.uiThread(RoundedBitmapUiCallback(image, resource, redis))
    }
}
