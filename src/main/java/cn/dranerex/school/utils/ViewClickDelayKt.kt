/*
 * Sets a click listener that runs the action at once when the last accepted click came from a
 * different view, and otherwise only when more than SPACE_TIME ms have passed since that click.
 */
@file:JvmName("ViewClickDelayKt")

package cn.dranerex.school.utils

import android.view.View

fun View.clickDelay(clickAction: () -> Unit) {
    this.setOnClickListener {
        if (this.hashCode() != ViewClickDelay.hash) {
            ViewClickDelay.hash = this.hashCode()
            ViewClickDelay.lastClickTime = System.currentTimeMillis()
            clickAction()
        } else if (System.currentTimeMillis() - ViewClickDelay.lastClickTime > ViewClickDelay.SPACE_TIME) {
            ViewClickDelay.lastClickTime = System.currentTimeMillis()
            clickAction()
        }
    }
}
