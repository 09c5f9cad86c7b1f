package cn.velveren.app.cart

import android.app.Activity

/**
 * Activity列表
 */
val activities: MutableList<Activity> = ArrayList()
