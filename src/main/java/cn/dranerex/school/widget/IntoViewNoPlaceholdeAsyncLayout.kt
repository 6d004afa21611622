/*
 * Loads a resource id into an ImageView as a bitmap, optionally rounded, and is invoked as an Anko
 * async callback. On the UI thread it sets requestOptions to the view's current width and height.
 * It then builds a bitmap request from the manager that GlideUtil.assertManager returns. With no
 * positive redis, the request starts later from a nested async hop, into either a plain target or
 * a tag-clearing target. With a positive redis, it starts at once into a target that turns each
 * delivered bitmap into a rounded drawable.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.ImageViewTarget
import com.galvebex.baselibrary.views.glide.GlideRoundTransform

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class IntoViewNoPlaceholdeAsyncLayout(
    private val requestOptions: RequestOptions,
    private val image: ImageView,
    private val redis: Float?,
    private val crop: Boolean?,
    private val srcRes: Int?,
    private val dontAnim:Boolean
) :
    Function1<AnkoAsyncContext<IntoViewNoPlaceholdeLayoutListener>, Unit> {

    override fun invoke(doAsyncContext: AnkoAsyncContext<IntoViewNoPlaceholdeLayoutListener>) {
        doAsyncContext.uiThread {
            requestOptions.override(image.width, image.height)//先获取到控件大小，再完成图片加载
            // The whole load stops here when assertManager yields null.
            val manager = GlideUtil.assertManager(image) ?:return@uiThread
            var glide = manager.asBitmap()
            // The crop and round transform applies only when redis > 0 and crop is true. A null
            // redis counts as 0. For example, redis 8f with crop false skips this step but still
            // takes the rounded branch below.
            if ((redis ?: 0f) > 0f && crop == true) {
                glide.transform(
                    CenterCrop(),
                    GlideRoundTransform(image.context.dip(redis!!))
                )
            }
            glide = glide.apply(requestOptions).load(srcRes)
            if ((redis ?: 0f) <= 0f) {
                if (image.background is ColorDrawable) {//背景处理：透明
                    image.background = ColorDrawable(Color.TRANSPARENT)
                }
                // The background task only posts back to the UI thread, so into() runs in a later
                // UI pass rather than inside this callback. Exceptions raised there are caught and
                // ignored.
                doAsyncContext.doAsync {
                    uiThread {
                        try {
                            if (dontAnim) {
                                glide.into(object : ImageViewTarget<Bitmap>(image) {
                                    override fun setResource(resource: Bitmap?) {
                                        image.tag = null
                                        image.setImageBitmap(resource)
                                    }
                                })
                            } else {
                                glide.into(image)
                            }
                        } catch (e: Exception) {
                        }
                    }
                }


            } else {
                if (image.background is ColorDrawable) {//背景处理：透明
                    image.background = ColorDrawable(Color.TRANSPARENT)
                }
                glide.into(object : BitmapImageViewTarget(image) {
                    override fun setResource(resource: Bitmap?) {
                        // Captures this target's request at delivery time, so it can be compared
                        // after the thread hop.
                        val current = request
                        doAsync {
                            uiThread {
                                // Skip if the view was rebound or its request cleared meanwhile.
                                if (current == null || request !== current || !current.isComplete) return@uiThread
                                val drawable =
                                    RoundedBitmapDrawableFactory.create(image.resources, resource)
                                // The radius is in pixels. For example, redis 8f at density 2.0
                                // gives dip 16, so the radius is 16f.
                                drawable.cornerRadius =
                                    image.context.dip(redis!!).toFloat()
                                // Clears the tag before showing the drawable, the same as the
                                // other targets here.
                                image.tag = null
                                image.setImageDrawable(drawable)
                            }
                        }
                    }
                })
            }
        }
    }
}
