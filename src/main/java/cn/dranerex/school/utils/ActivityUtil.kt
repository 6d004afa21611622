package cn.dranerex.school.utils

import android.app.Activity

/**
 * Stack of registered activities, so a screen can close another one by its class.
 */
class ActivityUtil private constructor() {

    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        if (!activities.contains(activity)) activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /** Finishes and unregisters every registered activity of this class. */
    fun finishActivity(cls: Class<*>) {
        activities.filter { it.javaClass == cls }.forEach {
            activities.remove(it)
            if (!it.isFinishing) it.finish()
        }
    }

    companion object {
        private val instance = ActivityUtil()

        @JvmStatic
        fun getInstance(): ActivityUtil = instance
    }
}
