package com.tencent.srmsdk.utils

import android.app.Activity

/** Back twice to leave: the first press only tips, a second one within two seconds leaves the app. */
object AppExit {
    private const val INTERVAL = 2000L
    private var lastPress = 0L

    fun onBackPressed(activity: Activity, onFirstPress: () -> Unit, onExit: () -> Unit) {
        val now = System.currentTimeMillis()
        if (now - lastPress > INTERVAL) {
            lastPress = now
            onFirstPress()
        } else {
            lastPress = 0L
            onExit()
            activity.finishAffinity()
        }
    }
}
