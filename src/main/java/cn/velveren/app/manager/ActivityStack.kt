/*
 * Keeps an in-memory list of activities in push order; the last one pushed is the top, and remove
 * takes out the first matching instance only.
 */
package cn.velveren.app.manager

import android.app.Activity

object ActivityStack {
    private val activities: MutableList<Activity> = mutableListOf()

    val instance: ActivityStack get() = this

    val top: Activity?
        get() = activities.lastOrNull()

    fun push(activity: Activity) {
        activities.add(activity)
    }

    /** A screen of this type is running. */
    fun contains(type: Class<out Activity>): Boolean = activities.any { type.isInstance(it) }

    fun remove(activity: Activity) {
        activities.remove(activity)
    }
}
