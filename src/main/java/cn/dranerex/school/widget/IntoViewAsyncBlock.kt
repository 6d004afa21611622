/*
 * Loads a drawable resource into an ImageView as a bitmap through Glide. The block runs in an Anko
 * async context on GlideUtil, hops to the UI thread, builds one set of RequestOptions, then
 * branches twice: on whether the view's size may be used, and on whether a positive corner radius
 * is given. Unrounded loads go to a further async step, and rounded loads go straight into a
 * target. When the size is wanted but the view has no size yet, the load waits for the next global
 * layout pass.
 */
package cn.dranerex.school.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewTreeObserver
import android.widget.ImageView
import cn.dranerex.school.R
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.galvebex.baselibrary.views.glide.GlideRoundTransform
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

internal class IntoViewAsyncBlock(val dontAnim: Boolean, val crop: Boolean?, val measureble: Boolean, private val image: ImageView, val srcRes: Int?, val redis: Float?) : (AnkoAsyncContext<GlideUtil>) -> Unit {
    override fun invoke(async: AnkoAsyncContext<GlideUtil>) {
        // Anko runs this only while the GlideUtil reference is still held. View reads and all the
        // Glide setup happen here on the UI thread.
        async.uiThread {
            val options = RequestOptions()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .override(Target.SIZE_ORIGINAL)
            // These calls change the options object in place, so their return values can be
            // dropped.
            options.placeholder(R.mipmap.img_placehold_rec)
            options.diskCacheStrategy(DiskCacheStrategy.ALL)
            if (dontAnim) options.dontAnimate()
            if (crop == true) options.centerCrop()
            if (!measureble) { //不支持尺寸
                // If no manager is returned, the whole block ends and nothing is loaded.
                val manager = GlideUtil.assertManager(image) ?: return@uiThread
                val cropGlide = manager.asBitmap().apply(options).load(srcRes)
                // A null or non-positive radius means no rounding. For example, null becomes 0f
                // and takes this branch, while 8f takes the rounded branch.
                if ((redis ?: 0f) <= 0f) {
                    // Only a solid-colour background is replaced with a transparent one; other
                    // background types are left as they are.
                    if (image.background is ColorDrawable) {
                        image.background = ColorDrawable(Color.TRANSPARENT)
                    }
                    async.doAsync { IntoViewLoadAsync(dontAnim, cropGlide, image).invoke(this) }
                } else {
                    if (image.background is ColorDrawable) {
                        image.background = ColorDrawable(Color.TRANSPARENT)
                    }
                    cropGlide.into(IntoViewRoundTarget(image, redis))
                }
            } else {
                // Before the first layout, width and height are 0, so the size is taken after
                // layout instead.
                if (image.width != 0 && image.height != 0) {
                    options.override(image.width, image.height)
                    val manager = GlideUtil.assertManager(image) ?: return@uiThread
                    // This first apply is Kotlin's scope function that adds the transforms. The
                    // later .apply(options) is Glide's merge of the options.
                    val squareGlide = manager.asBitmap().apply {
                        if ((redis ?: 0f) > 0f && crop == true) {
                            // The !! cannot fail, because redis > 0 was checked above. dip turns
                            // the value into pixels, so 4f on a density-2 screen gives 8.
                            this.transform(CenterCrop(), GlideRoundTransform(image.context.dip(redis!!)))
                        }
                    }.apply(options).load(srcRes)
                    if ((redis ?: 0f) <= 0f) {
                        if (image.background is ColorDrawable) {
                            image.background = ColorDrawable(Color.TRANSPARENT)
                        }
                        async.doAsync { IntoViewLoadAsyncSized(dontAnim, squareGlide, image).invoke(this) }
                    } else {
                        if (image.background is ColorDrawable) {
                            image.background = ColorDrawable(Color.TRANSPARENT)
                        }
                        squareGlide.into(IntoViewRoundTargetSized(image, redis))
                    }
                } else {
                    image.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // The listener removes itself first, so it runs once and not on every
                            // later layout.
                            image.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            doAsync {
                                uiThread {
                                    // The size is read now that layout is done. This overrides the
                                    // SIZE_ORIGINAL set at the start on the same options object.
                                    options.override(image.width, image.height)
                                    val manager = GlideUtil.assertManager(image) ?: return@uiThread
                                    val squareGlide = manager.asBitmap().apply {
                                        if ((redis ?: 0f) > 0f && crop == true) {
                                            this.transform(CenterCrop(), GlideRoundTransform(image.context.dip(redis!!)))
                                        }
                                    }.apply(options).load(srcRes)
                                    if ((redis ?: 0f) <= 0f) {
                                        if (image.background is ColorDrawable) {
                                            image.background = ColorDrawable(Color.TRANSPARENT)
                                        }
                                        doAsync { IntoViewGlobalLoadAsync(dontAnim, squareGlide, image).invoke(this) }
                                    } else {
                                        if (image.background is ColorDrawable) {
                                            image.background = ColorDrawable(Color.TRANSPARENT)
                                        }
                                        squareGlide.into(IntoViewGlobalRoundTarget(image, redis))
                                    }
                                }
                            }
                        }
                    })
                }
            }
        }
    }
}
