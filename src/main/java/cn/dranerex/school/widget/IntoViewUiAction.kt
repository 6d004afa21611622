/*
 * Builds and starts a Glide bitmap load from a file on the UI thread, taking one of three paths.
 * The shared options ask for ARGB_8888 at original size, with a placeholder and full disk caching.
 * When measureble is false, the original size is kept. When it is true and the view already has a
 * size, the request is sized to the view; otherwise loading waits for layout through
 * IntoViewLayoutListener. In the first two paths, a zero or unset radius decodes in a doAsync task
 * that sets the bitmap directly, and a positive radius goes into a target that draws a rounded
 * drawable.
 */
package cn.dranerex.school.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import cn.dranerex.school.R
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.galvebex.baselibrary.views.glide.GlideRoundTransform
import java.io.File
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.doAsync

internal class IntoViewUiAction(
        private val dontAnim: Boolean,
        private val crop: Boolean?,
        private val measureble: Boolean,
        private val image: ImageView,
        private val redis: Float?,
        private val srcRes: File,
        private val thisDoAsync: AnkoAsyncContext<GlideUtil>
) :(GlideUtil) -> Unit {
    override fun invoke(it: GlideUtil) {
        // Original size is only a default; the measured path replaces it below.
        val requestOptions = RequestOptions().format(
                DecodeFormat.PREFER_ARGB_8888).override(
                Target.SIZE_ORIGINAL)
        with(requestOptions) {
            placeholder(R.mipmap.img_placehold_rec)
            diskCacheStrategy(DiskCacheStrategy.ALL)
            if (dontAnim) {
                dontAnimate()
            }
            // crop is nullable, so only an explicit true adds center crop.
            if (crop == true) centerCrop()
        }
        if (!measureble) {
            GlideUtil.assertManager(image)?.asBitmap()?.let {
                val builder = it
                        .apply {
                            if ((redis ?: 0f) > 0f && crop == true) {
                                transform(CenterCrop(),
                                        GlideRoundTransform
                                                (image.context.dip(redis!!)))
                            }
                        }
                        .apply(requestOptions)
                        .load(srcRes)

                // A null radius counts as 0, so it takes the direct-bitmap path.
                if ((redis ?: 0f) <= 0f) {
                    // A ColorDrawable background is swapped for a transparent one before loading;
                    // any other background is left as it is.
                    if (image.background is ColorDrawable) image.background = ColorDrawable(Color.TRANSPARENT)
                    thisDoAsync.doAsync(task = IntoViewBitmapAction(dontAnim, builder, image))

                } else {
                    if (image.background is ColorDrawable) image.background = ColorDrawable(Color.TRANSPARENT)
                    builder.into(IntoViewTarget(image, redis))
                }
            }
        } else if (image.width != 0 && image.height != 0) {
            // override changes requestOptions in place, and these options are applied to the
            // builder below, so the decode matches the view's current pixel size.
            requestOptions.override(image.width, image.height)
            GlideUtil.assertManager(image)?.asBitmap()?.let {
                val builder = it
                        .apply {
                            if ((redis ?: 0f) > 0f && crop == true) {
                                transform(CenterCrop(),
                                        GlideRoundTransform
                                                (image.context.dip(redis!!)))
                            }
                        }
                        .apply(requestOptions)
                        .load(srcRes)
                if ((redis ?: 0f) <= 0f) {
                    if (image.background is ColorDrawable) image.background = ColorDrawable(Color.TRANSPARENT)
                    thisDoAsync.doAsync(task = IntoViewSizedBitmapAction(dontAnim, builder, image))
                } else {
                    if (image.background is ColorDrawable) image.background = ColorDrawable(Color.TRANSPARENT)
                    builder.into(IntoViewSizedTarget(image, redis))
                }
            }


        } else {
            // The view has not been measured yet: load once layout is done
            image.viewTreeObserver.addOnGlobalLayoutListener(IntoViewLayoutListener(image, requestOptions, redis, crop, srcRes, dontAnim))
        }

    }
}
