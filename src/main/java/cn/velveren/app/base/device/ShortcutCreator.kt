/*
 * Asks the launcher once to pin a home-screen shortcut to a given activity. A preference flag
 * makes later calls return early. The shortcut's id is the package name. The pin request carries a
 * broadcast PendingIntent built from the shortcut result intent.
 */
package cn.velveren.app.base.device

import android.app.PendingIntent
import android.content.Intent
import android.content.SharedPreferences

import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

import cn.velveren.app.base.R
import cn.velveren.app.base.system.BaseApplication

import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.storage.SharePreferenceSys

/**
 * 创建桌面快捷方式。
 */
fun createShortcut(launcherActivity: Class<*>, iconId: Int, shortLabel: String) {
    val application = BaseApplication.getInstance()
    // The flag is only written when pinning is supported, so launchers without support leave later
    // calls free to check again.
    if(SharePreferenceSys.getBoolean("is_shortcut_created", false)) return
    val context = application
    if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
        val shortcutIntent = Intent(application, launcherActivity)
        // The MAIN action with the LAUNCHER category makes the shortcut start the activity the way
        // the app icon does.
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        shortcutIntent.action = Intent.ACTION_MAIN
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        val shortcutInfo = ShortcutInfoCompat.Builder(context, application.packageName)
            .setIcon(IconCompat.createWithResource(context, iconId))
            .setIntent(shortcutIntent)
            .setShortLabel(shortLabel).setDisabledMessage(application.getString(
                R.string.shortcut_disable_tip))
            .build()

        val editor: SharedPreferences.Editor = SharePreferenceSys.edit()
        // Set before the request is made, so a failure while building the result intent, or a
        // declined pin, still counts as created.
        editor.putBoolean("is_shortcut_created", true)
        editor.apply()
        var shortcutService: Intent? = null
        try {
            shortcutService = ShortcutManagerCompat.createShortcutResultIntent(application, shortcutInfo)
        } catch (e: Exception) {
            LogUtil.e(e)
        }
        // If the result intent could not be created, no pin request is sent.
        if (shortcutService != null) {
            ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo,
                PendingIntent.getBroadcast(context, 0, shortcutService,
                    PendingIntent.FLAG_UPDATE_CURRENT).intentSender)
        }
    }
}
