package cn.velveren.app.utils.binding

import android.content.Context
import cn.velveren.app.manager.ActivityStack
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.ui.SplashActivity

/**
 * Where a link goes (see UrlSchemeDispatchManager.dispatchUrl): to its screen at once while the main screen runs,
 * else through the start screen, which starts the app and then dispatches the link.
 */
object NavigationHelper {
    fun isReady(context: Context): Boolean = ActivityStack.contains(MainActivity::class.java)

    fun openExternal(context: Context, url: String?) = SplashActivity.start(context, url)
}
