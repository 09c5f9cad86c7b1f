/*
 * Keeps one process-wide mutable list of activities in a singleton object.
 */
package cn.velveren.app.cart

import android.app.Activity

/**
 * Activity列表
 */
object ActivityStack {
    val activities: MutableList<Activity> = ArrayList()
}
