/*
 * Global layout callback that waits until an ImageView has been laid out and then restarts the
 * image load on a background thread. It passes along its stored request options, radius, crop
 * flag, resource and animation flag.
 */
package cn.dranerex.school.widget

import android.view.ViewTreeObserver
import android.widget.ImageView

import com.bumptech.glide.request.RequestOptions

import org.jetbrains.anko.doAsync

class IntoViewNoPlaceholdeLayoutListener internal constructor(private val image: ImageView,
                                                 private val requestOptions: RequestOptions,
                                                 private val redis: Float?,
                                                 private val crop: Boolean?,
                                                 private val srcRes: Int?,
                                                 private val dontAnim: Boolean)
 : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Unregisters first, so later layout passes do not start the load again.
        image.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // Anko's doAsync runs IntoViewNoPlaceholdeAsyncLayout on a background executor with the
        // arguments captured here.
        doAsync(task = IntoViewNoPlaceholdeAsyncLayout(requestOptions, image, redis, crop, srcRes, dontAnim))
    }
}
