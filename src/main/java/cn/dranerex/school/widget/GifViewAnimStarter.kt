/*
 * Starts a frame animation in an ImageView's background. An existing AnimationDrawable is reused;
 * otherwise animRes is loaded as the background first.
 */
package cn.dranerex.school.widget

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView

internal class GifViewAnimStarter(private val imageView: ImageView?, private val animRes: Int) : (GlideUtil) ->
Unit {
    override fun invoke(util: GlideUtil) {
        if (imageView == null) {
            return
        }
        val animation = imageView.background
        val frameAnim = if (animation is AnimationDrawable) {
            animation
        } else {
            null
        }
        if (frameAnim == null) {
            // This replaces any background that is not an animation; if animRes does not inflate
            // to an AnimationDrawable, nothing is started.
            imageView.setBackgroundResource(animRes)
            val fa = imageView.background
            fa as? AnimationDrawable
        } else {
            frameAnim
        }?.start()
    }
}
