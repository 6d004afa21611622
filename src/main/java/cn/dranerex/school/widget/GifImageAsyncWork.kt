/*
 * Builds the Glide GIF request on the UI thread and schedules it to be bound to the view. It
 * decodes at full size as ARGB_8888 with no disk cache, adds a circle crop when asked, gets a
 * request manager from GlideUtil, and registers a repeat handler when repeat is non-zero. The
 * finished request then passes through GifIntoImageAsync and GifIntoImageUi, which call into on
 * the UI thread again.
 */
package cn.dranerex.school.widget

import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync

internal class GifImageAsyncWork(private val image: ImageView?, private val circleCrop: Boolean,
                                 private val animRes: Int, private val repeat: Int,
                                 private val completeBlock: () -> Unit,
                                 private val thisDoAsync: AnkoAsyncContext<GlideUtil>) : (GlideUtil) -> Unit {
    override fun invoke(util: GlideUtil) {
        if (image == null) return
        val options = RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).override(Target.SIZE_ORIGINAL)
        options.diskCacheStrategy(DiskCacheStrategy.NONE)
        if (circleCrop) {
            options.circleCrop()
        }
        val manager = GlideUtil.assertManager(image)
        // A null manager ends the load here, with nothing scheduled and completeBlock not handed
        // on.
        if (manager == null) {
            return
        }
        val glide: RequestBuilder<GifDrawable> = manager.asGif().apply(options).load(animRes)
        if (repeat != 0) {
            GlideUtil.repeatBlock(glide, repeat, completeBlock)
        }
        thisDoAsync.doAsync(task = GifIntoImageAsync(glide, image))
    }
}
