/*
 * Glide listener for GIF loads that runs an optional completion block once playback ends or
 * loading fails. Each callback starts a background task, and that task posts the block back to the
 * UI thread.
 */
package cn.dranerex.school.widget

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import kotlin.jvm.internal.Ref

import org.jetbrains.anko.doAsync

class RepeatBlockListener internal constructor(private val repeat: Int,
                          private val completeBlock: (() -> Unit)?) : RequestListener<GifDrawable> {

    override fun onResourceReady(resource: GifDrawable?, model: Any?, target: Target<GifDrawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        // Limits playback to repeat loops; without this limit the polling task might never see the
        // GIF stop.
        resource?.setLoopCount(repeat)
        // A new flag is created for each ready resource and is written only by the polling task.
        val firstSkip = Ref.BooleanRef()
        doAsync(task = RepeatBlockReadyTask(resource, firstSkip, completeBlock))
        // Returning false lets Glide still deliver the resource to its target.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>?, isFirstResource: Boolean): Boolean {
        // A failed load still runs completeBlock, so callers are not left waiting.
        doAsync(task = RepeatBlockLoadFailedTask(completeBlock))
        return false
    }
}
