package cn.dranerex.school.utils

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation

/**
 * The splash screen's drifting logo pieces.
 */
object AnimationUtil {

    /** Moves view by the given pixel offsets at an even pace and keeps it at the end point. */
    @JvmStatic
    fun setAnimation(fromX: Float, toX: Float, fromY: Float, toY: Float, duration: Int, view: View) {
        view.startAnimation(translate(fromX, toX, fromY, toY, duration).apply {
            interpolator = LinearInterpolator()
        })
    }

    /** Like [setAnimation], but easing in and out, then drifting back once. */
    @JvmStatic
    fun setAnimation2(fromX: Float, toX: Float, fromY: Float, toY: Float, duration: Int, view: View) {
        view.startAnimation(translate(fromX, toX, fromY, toY, duration).apply {
            interpolator = AccelerateDecelerateInterpolator()
            repeatCount = 1
            repeatMode = Animation.REVERSE
        })
    }

    private fun translate(fromX: Float, toX: Float, fromY: Float, toY: Float, duration: Int) =
        TranslateAnimation(fromX, toX, fromY, toY).apply {
            this.duration = duration.toLong()
            fillAfter = true
        }
}
