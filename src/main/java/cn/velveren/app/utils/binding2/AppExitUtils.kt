package cn.velveren.app.utils.binding2

import android.app.Activity

/** Leaves the app from a screen: every screen of its task closes. */
object AppExitUtils {
    fun exitApp(activity: Activity) = activity.finishAffinity()
}
