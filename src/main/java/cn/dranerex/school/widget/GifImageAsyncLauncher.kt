/*
 * First step of a GIF load: the background-task body that posts GifImageAsyncWork to the UI
 * thread, passing along its own context so that step can start the next background hop.
 */
package cn.dranerex.school.widget

import android.widget.ImageView
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class GifImageAsyncLauncher(private val image: ImageView?, private val circleCrop: Boolean,
                                     private val animRes: Int, private val repeat: Int,
                                     private val completeBlock: () -> Unit) : (AnkoAsyncContext<GlideUtil>) ->
Unit {
    override fun invoke(context: AnkoAsyncContext<GlideUtil>) {
        context.uiThread(GifImageAsyncWork(image, circleCrop, animRes, repeat,
                completeBlock,thisDoAsync = context))
    }

}
