/*
 * Slides a list item in from the right by animating translationX from the root view width to zero.
 */
package com.galvebex.baselibrary.adapter.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

/**
 * @Describe 从右侧进入
 */
class SlideInRightAnimation : BaseAnimation {
    override fun getAnimators(view: View): Array<Animator> {
        return arrayOf(ObjectAnimator.ofFloat(view, "translationX", view.rootView.width.toFloat(), 0f))
    }
}
