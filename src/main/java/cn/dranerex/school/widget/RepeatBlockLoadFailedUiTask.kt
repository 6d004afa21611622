/*
 * UI-thread step that runs the completion block after a failed load, if one was given.
 */
package cn.dranerex.school.widget

internal class RepeatBlockLoadFailedUiTask(private val completeBlock: (() -> Unit)?) : (RepeatBlockListener) -> Unit {
    override fun invoke(it: RepeatBlockListener) {
        completeBlock?.invoke()
    }

}
