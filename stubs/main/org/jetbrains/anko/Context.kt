// Stand-in for Anko (anko-commons, org.jetbrains.anko): dip conversion, runOnUiThread and find.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View

/** dp to whole pixels, the fraction dropped (4f at density 2.75 is 11 px). */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()

fun View.dip(value: Float): Int = context.dip(value)

/** Runs f on the main thread: at once when already there, else posted. */
fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (onMainThread()) f() else mainHandler.post { f() }
}

/** The view with this id; throws when the activity has none. */
@Suppress("UNCHECKED_CAST")
fun <T : View> Activity.find(id: Int): T =
    findViewById<View>(id) as T? ?: throw IllegalStateException("No view with id $id")
