@file:JvmName("ViewExt")

package com.galvebex.baselibrary.views

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes

/** Puts the drawable left of the text (e.g. the back arrow of a title bar). */
fun TextView?.drawableRes(@DrawableRes drawable: Int) = drawableRes(left = drawable)

/** Puts the drawable on the given side of the text, by default after it (e.g. the arrow of "more"). */
fun TextView?.drawableRes(@DrawableRes resourceId: Int, gravity: Int = Gravity.END) = when (gravity) {
    Gravity.START, Gravity.LEFT -> drawableRes(left = resourceId)
    Gravity.TOP -> drawableRes(top = resourceId)
    Gravity.BOTTOM -> drawableRes(bottom = resourceId)
    else -> drawableRes(right = resourceId)
}

/** Sets the compound drawables of the text by resource id (0 = none). */
fun TextView?.drawableRes(
    @DrawableRes left: Int = 0,
    @DrawableRes top: Int = 0,
    @DrawableRes right: Int = 0,
    @DrawableRes bottom: Int = 0
) {
    this?.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
}

/** Sets the view's margins in px, keeping its layout params' type. */
fun View.layoutParamsMargin(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
    val lp = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    lp.setMargins(left, top, right, bottom)
    layoutParams = lp
}

/**
 * Puts back the background the view had at this call's first run, kept in its tag under its own id. Called at the
 * start of each bind, it undoes what an earlier bind set on a recycled row.
 */
fun View.restoreFirstBackground() {
    if (getTag(id) == null) setTag(id, arrayOf(background))
    background = (getTag(id) as Array<*>)[0] as Drawable?
}

/** As [restoreFirstBackground], for the text's colours. */
fun TextView.restoreFirstTextColors() {
    if (getTag(id) == null) setTag(id, textColors)
    setTextColor(getTag(id) as ColorStateList)
}

/** True for a collection that holds at least one element. */
fun Collection<*>?.isNotEmptys(): Boolean = this != null && this.isNotEmpty()

@JvmName("isNotEmptysOf")
fun isNotEmptys(collection: Collection<*>?): Boolean = collection.isNotEmptys()
