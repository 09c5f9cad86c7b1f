package cn.velveren.app.utils.binding

import android.app.Activity
import android.content.Context
import com.tencent.srmsdk.logutil.LogUtil

/** Leaves the app from a screen: every screen of its task closes. */
object AppExitUtils {
    fun exitApp(activity: Activity) = activity.finishAffinity()

    /** Notes in the log the screen the app was entered from (WXEntryActivity, before it hands on a link). */
    fun record(context: Context, source: String) = LogUtil.i("entered from ${context.javaClass.simpleName} $source", tag = "AppExit")
}
