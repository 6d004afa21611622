package com.galvebex.baselibrary.utils

import android.annotation.SuppressLint
import android.app.Application

/** The running Application, read from the framework so the utilities need no init call. */
internal object AppContext {
    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    fun get(): Application =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
}
