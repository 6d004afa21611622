/*
 * Loads the image at srcPath into an ImageView as a Glide bitmap. It runs as an Anko async task
 * but switches to the UI thread before touching the view. One RequestOptions object is built first
 * with ARGB_8888 decoding, full disk caching, optional center crop and a placeholder or grey
 * fallback. With measureble false the bitmap keeps its original size. With measureble true it is
 * sized to the view, waiting for the first layout pass if the view has no size yet. A positive
 * redis picks a rounded-corner target; otherwise loading is passed to another async callback.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import cn.dranerex.school.R
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Being a function of AnkoAsyncContext<GlideUtil>, an instance can be passed straight to doAsync
 * as its task.
 */
class GlideUtilIntoViewTask(
    private val image: ImageView?,
    private val crop: Boolean,
    private val placeHolder: Int?,
    private val dontAnim: Boolean,
    private val measureble: Boolean,
    private val srcPath: String,
    private val redis: Float
) : (AnkoAsyncContext<GlideUtil>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<GlideUtil>) {
        p1.uiThread {
            // A null view ends the task and nothing is loaded.
            image ?: return@uiThread
            val options1 = RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)
                .override(Target.SIZE_ORIGINAL)
            // This default placeholder stays unless a non-zero placeHolder replaces it below.
            options1.placeholder(R.mipmap.img_placehold_rec)
            options1.diskCacheStrategy(DiskCacheStrategy.ALL)
            if (crop) options1.centerCrop()
            // Zero is treated like null here, so only the grey fallback is set and the default
            // placeholder is kept.
            if (placeHolder != null && placeHolder != 0) {
                options1.placeholder(placeHolder!!)
                options1.error(placeHolder)
            } else {
                options1.fallback(ColorDrawable(Color.parseColor("#DFDFDF")))
            }
            if (dontAnim) options1.dontAnimate()
            if (!measureble) {
                val manager = GlideUtil.assertManager(image)
                manager ?: return@uiThread
                val builder = manager.asBitmap().apply(options1).load(srcPath)
                // Only a ColorDrawable background is swapped for a transparent one; other
                // backgrounds stay as they are.
                image.background
                    ?.run { if (this is ColorDrawable) image.background = ColorDrawable(Color.TRANSPARENT) }
                // redis is a corner radius in dp, as the dip(redis) call below shows; zero or a
                // negative value means square corners.
                if (redis <= 0)
                    p1.doAsync(task = IntoViewAsyncCallback(dontAnim, builder, image))
                else {
                    builder.into(RoundedImageTarget(image, redis))
                }
            } else if (image.width == 0 || image.height == 0) {
                // The view has no size yet; load once layout has measured it
                image.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself first, so the load runs on the first layout
                        // pass only.
                        image.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // This resizes the shared options1 to the size the view now has after
                        // layout.
                        options1.override(image.width, image.height)
                        val manager = GlideUtil.assertManager(image)
                        manager ?: return
                        val builder = manager.asBitmap().apply(options1).load(srcPath)
                        if (redis <= 0)
                            doAsync {
                                uiThread {
                                    if (dontAnim)
                                        // With dontAnim, this target only sets the bitmap, whereas
                                        // the into(image) call below uses Glide's default
                                        // ImageView handling.
                                        builder.into(object : ImageViewTarget<Bitmap>(image) {
                                            override fun setResource(resource: Bitmap?) {
                                                image.setImageBitmap(resource)
                                            }
                                        })
                                    else
                                        builder.into(image)
                                }
                            }
                        else {
                            builder.into(object : BitmapImageViewTarget(image) {
                                override fun setResource(resource: Bitmap?) {
                                    doAsync {
                                        uiThread {
                                            val box =
                                                RoundedBitmapDrawableFactory.create(
                                                    image.resources, resource
                                                )
                                            // The radius is converted from dp to pixels, so redis
                                            // 8 on a screen with density 2 gives a 16 px radius.
                                            box.cornerRadius = image.dip(redis).toFloat()
                                            image.setImageDrawable(box)
                                        }
                                    }
                                }
                            })
                        }
                    }
                })
            } else {
                // The view is already measured, so its size can be applied at once without waiting
                // for layout.
                options1.override(image.width, image.height)
                val manager = GlideUtil.assertManager(image)
                manager ?: return@uiThread
                val builder = manager.asBitmap().apply(options1).load(srcPath)
                image.background
                    ?.run { if (this is ColorDrawable) image.background = ColorDrawable(Color.TRANSPARENT) }
                if (redis <= 0)
                    p1.doAsync(task = IntoViewPlainAsyncCallback(dontAnim, builder, image))
                else {
                    // Unlike the unmeasured branch, this target also receives the crop flag.
                    builder.into(CroppedImageTarget(image, redis, crop))
                }
            }
        }
    }
}
