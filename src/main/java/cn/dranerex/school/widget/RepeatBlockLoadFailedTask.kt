/*
 * Background step run after a failed GIF load that posts RepeatBlockLoadFailedUiTask, and so the
 * completion block, to the UI thread.
 */
package cn.dranerex.school.widget

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class RepeatBlockLoadFailedTask(private val completeBlock: (() -> Unit)?) : (AnkoAsyncContext<RepeatBlockListener>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<RepeatBlockListener>) {
        asyncContext.uiThread(RepeatBlockLoadFailedUiTask(completeBlock))
    }

}
