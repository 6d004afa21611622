package com.galvebex.baselibrary.adapter.animation

import android.animation.Animator
import android.view.View

/** The animators a row runs when it first appears. */
interface BaseAnimation {
    fun getAnimators(view: View): Array<Animator>
}
