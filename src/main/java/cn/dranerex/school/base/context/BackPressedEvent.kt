package cn.dranerex.school.base.context

import android.app.Activity
import android.view.View

/** A click on the view [viewId] acts as the back key. */
fun Activity.doOnBackPressedEvent(viewId: Int) {
    findViewById<View>(viewId)?.let { doOnBackPressedEvent(it) }
}

/** A click on [view] acts as the back key. */
fun Activity.doOnBackPressedEvent(view: View?) {
    view?.setOnClickListener { onBackPressed() }
}
