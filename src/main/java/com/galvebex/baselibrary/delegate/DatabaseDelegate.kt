package com.galvebex.baselibrary.delegate

/** The app's database as the application drives it: set up, configure, close. */
interface DatabaseDelegate {
    fun initDelegate()

    fun delegateConfigure()

    fun killSelf()
}
