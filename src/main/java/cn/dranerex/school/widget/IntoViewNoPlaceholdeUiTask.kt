/*
 * Sets up and starts a Glide bitmap load of a resource into an ImageView on the UI thread. There
 * are two paths. When the load need not fit the view, it decodes at original size. Otherwise it
 * decodes at the view's measured size, or registers a layout listener when that size is still
 * zero. A positive redis sends the result to a rounded target. Otherwise decoding is handed to a
 * background task.
 */
package cn.dranerex.school.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.galvebex.baselibrary.views.glide.GlideRoundTransform

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.doAsync

internal class IntoViewNoPlaceholdeUiTask(private val dontAnim: Boolean, private val crop: Boolean?, private val measurable: Boolean, private val image: ImageView, private val srcRes: Int?, private val redis: Float?, private val asyncContext: AnkoAsyncContext<GlideUtil>) : (GlideUtil) -> Unit {
    override fun invoke(it: GlideUtil) {
        // Starts from ARGB_8888 at original size; the measured branch later replaces the size with
        // the view's.
        val requestOptions = RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).override(Target.SIZE_ORIGINAL)
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
        if (dontAnim) {
            requestOptions.dontAnimate()
        }
        if (crop == true) {
            requestOptions.centerCrop()
        }
        if (!measurable) {
            // A null manager ends the load silently, with nothing shown.
            val requestManager = GlideUtil.assertManager(image) ?: return
            var builder = requestManager.asBitmap().apply(requestOptions).load(srcRes)
            // A null redis counts as 0f, so null, 0f and negative radii all skip rounding and go
            // to the async decode.
            if ((redis ?: 0f) <= 0f) {
                // Only a solid ColorDrawable background is cleared to transparent; any other
                // background stays.
                if (image.background is ColorDrawable) {
                    image.background = ColorDrawable(Color.TRANSPARENT)
                }
                asyncContext.doAsync(task = IntoViewNoPlaceholdeAsyncDecode(dontAnim, builder, image))
            } else {
                if (image.background is ColorDrawable) {
                    image.background = ColorDrawable(Color.TRANSPARENT)
                }
                builder.into(IntoViewNoPlaceholdeTarget(image, redis))
            }
        } else {
            // A zero width or height means the view has not been laid out yet; see the listener
            // branch below.
            if (image.width != 0 && image.height != 0) {
                // For example, a 200x100 view decodes to 200x100 instead of the original size.
                requestOptions.override(image.width, image.height)
                val requestManager = GlideUtil.assertManager(image) ?: return
                var builder1 = requestManager.asBitmap()
                // Rounding is only added when both conditions hold: redis 4f with crop true adds
                // CenterCrop and a radius of dip(4f) pixels, while redis 4f with crop false adds
                // neither.
                if ((redis ?: 0f) > 0f && crop == true) {
                    builder1.transform(CenterCrop(), GlideRoundTransform(image.dip(redis!!)))
                }
                builder1 = builder1.apply(requestOptions).load(srcRes)
                if ((redis ?: 0f) <= 0f) {
                    if (image.background is ColorDrawable) {
                        image.background = ColorDrawable(Color.TRANSPARENT)
                    }
                    asyncContext.doAsync(task = IntoViewNoPlaceholdeAsyncDecodeCrop(dontAnim, builder1, image))
                } else {
                    if (image.background is ColorDrawable) {
                        image.background = ColorDrawable(Color.TRANSPARENT)
                    }
                    builder1.into(IntoViewNoPlaceholdeTargetCrop(image, redis))
                }
            } else {
                // The view has no size yet; load again once it has been laid out.
                image.viewTreeObserver.addOnGlobalLayoutListener(IntoViewNoPlaceholdeLayoutListener(image, requestOptions, redis, crop, srcRes, dontAnim))
            }
        }
    }

}
