/*
 * UI-thread step that runs the completion block when the ready resource is null.
 */
package cn.dranerex.school.widget

internal class RepeatBlockReadyUiTask(private val completeBlock: (() -> Unit)?) : (RepeatBlockListener) -> Unit {
    override fun invoke(it: RepeatBlockListener) {
        completeBlock?.invoke()
    }

}
