/*
 * Background loop that watches a GifDrawable's running state and hands completion to a UI-thread
 * task. A null resource finishes at once.
 */
package cn.dranerex.school.widget

import com.bumptech.glide.load.resource.gif.GifDrawable

import kotlin.jvm.internal.Ref

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * Polls the GIF until it has started and then stopped playing, then runs completeBlock on the UI thread.
 */
internal class RepeatBlockReadyTask(
        private val resource: GifDrawable?,
        private val firstSkip: Ref.BooleanRef,
        private val completeBlock: (() -> Unit)?) : (AnkoAsyncContext<RepeatBlockListener>) -> Unit {

    override fun invoke(asyncContext: AnkoAsyncContext<RepeatBlockListener>) {
        while (true) {
            // With no drawable there is nothing to wait for, so completion is posted straight
            // away.
            if (resource == null) {
                asyncContext.uiThread(RepeatBlockReadyUiTask(completeBlock))
                break
            } else {
                if (resource.isRunning) {
                    // Records that playback has been seen, so a GIF that has not started yet is
                    // not mistaken for one that has finished.
                    firstSkip.element = true
                }
                // For example, the states stopped, running, running, stopped end the loop on the
                // fourth check and not the first.
                if (firstSkip.element && !resource.isRunning) {
                    asyncContext.uiThread(RepeatBlockReadyDoneUiTask(completeBlock))
                    break
                }
            }
        }
    }
}
