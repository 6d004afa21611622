package com.galvebex.baselibrary.delegate

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * The stack of live activities, kept from the application's activity callbacks (register it with
 * Application.registerActivityLifecycleCallbacks). "Without" means "except": the clean calls
 * finish every activity on the stack except the ones named.
 */
open class ActivitiesScheduler : Application.ActivityLifecycleCallbacks {

    private val stack = ArrayList<Activity>()

    /** The most recently started live activity of the class, or null. */
    fun queryStack(clazz: Class<*>): Activity? = synchronized(stack) {
        stack.lastOrNull { it.javaClass == clazz && !it.isFinishing }
    }

    /** Finishes every activity that is not an instance of one of the classes. */
    fun cleanStackWithoutInstance(classes: Array<out Class<*>>) {
        finishAll { activity -> classes.none { it.isInstance(activity) } }
    }

    /** Finishes every activity except instances of the class and the activity with the hash code. */
    fun cleanStackWithoutHashStack(clazz: Class<*>, hashCode: Int) {
        finishAll { activity -> !clazz.isInstance(activity) && activity.hashCode() != hashCode }
    }

    private inline fun finishAll(predicate: (Activity) -> Boolean) {
        val doomed = synchronized(stack) { stack.filter(predicate) }
        doomed.forEach { if (!it.isFinishing) it.finish() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        synchronized(stack) { stack.add(activity) }
    }

    override fun onActivityDestroyed(activity: Activity) {
        synchronized(stack) { stack.remove(activity) }
    }

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
