package com.galvebex.baselibrary.schedule.rxresult2

import android.content.Intent

/**
 * What came back from an activity started through [RxActivityResult]: the starting UI, the result
 * code and data. Covariant, so a result for a given screen also serves as a result for Activity or
 * Fragment (callers subscribe with either).
 */
class Result<out T>(private val targetUI: T, private val resultCode: Int, private val data: Intent?) {

    /** The activity or fragment that started the intent. */
    fun targetUI(): T = targetUI

    fun resultCode(): Int = resultCode

    fun data(): Intent? = data
}
