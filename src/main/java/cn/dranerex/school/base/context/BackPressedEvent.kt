package cn.dranerex.school.base.context

import android.app.Activity
import android.view.View

/** A click on the view [viewId] acts as the back key, when [canGoBack] agrees. */
fun Activity.doOnBackPressedEvent(viewId: Int, canGoBack: () -> Boolean = { true }) {
    doOnBackPressedEvent(findViewById<View>(viewId), canGoBack)
}

/** A click on [view] acts as the back key, when [canGoBack] agrees. */
fun Activity.doOnBackPressedEvent(view: View?, canGoBack: () -> Boolean = { true }) {
    view?.setOnClickListener { if (canGoBack()) onBackPressed() }
}
