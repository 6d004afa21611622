/*
 * One-shot layout listener that IntoViewUiAction registers when the view still reports a zero
 * width or height. On the first global layout it removes itself, reads the measured size and
 * starts a Glide bitmap load from the file, sized exactly to that view.
 */
package cn.dranerex.school.widget

import android.view.ViewTreeObserver
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.galvebex.baselibrary.views.glide.GlideRoundTransform
import java.io.File
import org.jetbrains.anko.dip

internal class IntoViewLayoutListener(private val image: ImageView,
                                      private val options1: RequestOptions,
                                      private val redis: Float?,
                                      private val crop: Boolean?,
                                      private val srcRes: File,
                                      private val dontAnim: Boolean)
    : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Only the first layout pass is needed to know the view size
        image.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val w: Int = image.measuredWidth
        val h: Int = image.measuredHeight
        GlideUtil.assertManager(image)?.asBitmap()?.let {
            it
                    .apply {
                        // Rounding is added only when the radius is positive and crop is exactly
                        // true; a null radius counts as 0. For example, redis 6f with crop true
                        // gives CenterCrop followed by a 6 dp corner transform.
                        if ((redis ?: 0f) > 0f && crop == true) {
                            transform(CenterCrop(),
                                    GlideRoundTransform
                                            (image.context.dip(redis!!)))
                        }
                        if (dontAnim)
                            dontAnimate()
                    }
                    .apply(options1.override(w, h))
                    .load(srcRes)
                    .into(image)
        }
    }

}
