/*
 * Slides a list item in from the left by animating translationX from minus the root view width to
 * zero.
 */
package com.galvebex.baselibrary.adapter.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

/**
 * @Describe 从左侧进入
 */
class SlideInLeftAnimation : BaseAnimation {
    override fun getAnimators(view: View): Array<Animator> {
        return arrayOf(ObjectAnimator.ofFloat(view, "translationX", -view.rootView.width.toFloat(), 0f))
    }
}
