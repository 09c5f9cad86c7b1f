/*
 * Sets the status bar color and the tint of its icons. On Lollipop and later, the window's own
 * status bar color is set. On KitKat, the bar is made translucent and a fake view of status-bar
 * height is colored in its place. That fake view is added to the decor view under a fixed id. The
 * content's direct child view groups are also made to fit system windows, so their content is laid
 * out clear of the bar. Dark icons are applied only on Marshmallow and later.
 */
package com.tencent.srmsdk.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout

fun getStatusBarHeight(context: Context): Int {
    val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (resourceId > 0) {
        context.resources.getDimensionPixelSize(resourceId)
    } else {
        // The fallback height of 50 pixels is used when the platform dimension is not found.
        50
    }

}

@Suppress("DEPRECATION")
fun setStatusBarColor(activity: Activity, statusColor: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The window's status bar color only takes effect when bar backgrounds are drawn and the
        // translucent flag is off, so both flags are set before the color.
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity.window.statusBarColor = statusColor
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        // 透明状态栏
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // 创建一个假的状态栏
        val decorView = activity.window.decorView as ViewGroup
        var fakeStatusBarView: View? = decorView.findViewById(R.id.status_bar_fake_id)

        // An existing fake bar is reused, so repeated calls add only one view. Its color is set
        // on every call.
        if (fakeStatusBarView == null) {
            fakeStatusBarView = View(activity).apply {
                layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity))
                id = R.id.status_bar_fake_id
            }
            decorView.addView(fakeStatusBarView)
        }
        fakeStatusBarView.setBackgroundColor(statusColor)
        fakeStatusBarView.visibility = View.VISIBLE

        // 设置根布局的参数
        (activity.findViewById<View>(android.R.id.content) as? ViewGroup)?.run {
            // Only direct children that are view groups get fitsSystemWindows; children that are
            // plain views are left as they are.
            for (i in 0 until childCount) {
                getChildAt(i).run {
                    if (this is ViewGroup) {
                        fitsSystemWindows = true
                        clipToPadding = true
                    }
                }
            }
        }
    }
}

/**
 * 设置状态栏图标深色和浅色
 *
 * @param darkMode 是否把状态栏字体及图标颜色设置为深色
 */
@Suppress("DEPRECATION")
fun setStatusDarkMode(activity: Activity, darkMode: Boolean) {
    // 小于 23 无法设置成深色图标和字体
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        return
    }
    activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    // Assigning replaces every system UI visibility flag, so any flag set elsewhere is cleared;
    // light mode sets 0.
    activity.window.decorView.systemUiVisibility = if (darkMode) {
        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
        0
    }
}
