/*
 * UI-thread step that runs the completion block once GIF playback has stopped.
 */
package cn.dranerex.school.widget

internal class RepeatBlockReadyDoneUiTask(private val completeBlock: (() -> Unit)?) : (RepeatBlockListener) -> Unit {
    override fun invoke(it: RepeatBlockListener) {
        completeBlock?.invoke()
    }

}
