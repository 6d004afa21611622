package com.galvebex.baselibrary.schedule.host

/** Marks the splash screen among the app's activities. */
interface BaseSplashActivityHost
