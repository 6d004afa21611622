package com.galvebex.baselibrary.schedule

import com.galvebex.baselibrary.schedule.rxlifecycle2.components.support.RxFragment

/** The app's fragment base: told when the network changes and when its content must be redrawn. */
abstract class BaseRxFragmentHost : RxFragment() {
    abstract fun networkChange()

    abstract fun postInvalidate()
}
