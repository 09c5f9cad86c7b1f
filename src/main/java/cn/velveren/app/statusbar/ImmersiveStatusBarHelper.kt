/*
 * Gives an activity an immersive status bar. It first asks StatusBarUtil to switch the status bar
 * icon colour. If that reports 0, it falls back to colouring a status-bar view in the activity
 * layout and adds or reuses a tagged overlay view on the decor view. The overlay's height is the
 * system status bar height, rescaled when the app's resources report a larger value than the
 * system's.
 */
package cn.velveren.app.statusbar

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.graphics.ColorUtils

import cn.velveren.app.R

/**
 * 沉浸式状态栏辅助类
 */
object ImmersiveStatusBarHelper {
    fun setImmersiveMode(activity: Activity, isLightMode: Boolean) {
        val statusBarView = activity.findViewById<View>(R.id.nav_status_bar)
        // The in-layout status bar view is cleared to transparent before any mode is tried, so it
        // only gets a colour again on the light-mode fallback path.
        statusBarView?.setBackgroundColor(activity.resources.getColor(R.color.transparent))
        val lightStatusBarCode =if(isLightMode) StatusBarUtil.getLightStatusBarMode(activity) else  StatusBarUtil.getDarkStatusBarMode(activity)
        // Any nonzero code from StatusBarUtil means the icon colour was switched, so no overlay is
        // added.
        if (lightStatusBarCode != 0) { //已成功设置状态栏字体颜色
            return
        } else {
            //各种方法都没有成功，设置状态栏背景色
            if (isLightMode && statusBarView != null) {
                statusBarView.setBackgroundColor(activity.resources.getColor(R.color.status_bar_bg))
            }
            addImmersionStatusBarView(
                activity,
                isLightMode
            )
        }
    }

    /**
     * 添加或修改沉浸式色彩状态栏
     */
    private fun addImmersionStatusBarView(activity: Activity, isLightMode: Boolean) {
        val decorView = activity.window.decorView as ViewGroup
        // The id lookup lets repeated calls reuse one overlay and only change its colour.
        var statusBarView: View? = decorView.findViewById(R.id.immersion_status_bar_view)
        if (statusBarView == null) {
            statusBarView = View(activity)
            // -1 is MATCH_PARENT, so the overlay spans the width of the decor view and is pinned
            // to the top.
            val params = FrameLayout.LayoutParams(-1, getStatusBarHeight(activity))
            params.gravity = Gravity.TOP
            statusBarView.layoutParams = params
            statusBarView.visibility = View.VISIBLE
            statusBarView.id = R.id.immersion_status_bar_view
            decorView.addView(statusBarView)
        }
        // 浅色模式下混入20%的黑色，否则为全透明
        statusBarView.setBackgroundColor(
            if(isLightMode) ColorUtils.blendARGB(0x00000000, -0x1000000, 0.2f) else ColorUtils.blendARGB(0x00000000, 0x00000000, 0f)
        )
    }


    /**
     * 获取状态栏高度
     */
    private fun getStatusBarHeight(context: Context): Int {
        //获取status_bar_height资源的ID
        try {
            val resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                val statusBarHeight = context.resources.getDimensionPixelSize(resourceId)
                val sysStatusBarHeight = Resources.getSystem().getDimensionPixelSize(resourceId)

                // A larger app value means the app's resources use a different density than the
                // system. The size is converted back to system pixels: with app density 3.0,
                // system density 2.0 and an app value of 72, floatSb is 72 × 2.0 / 3.0 = 48, and
                // the rounding gives 48.
                if (sysStatusBarHeight < statusBarHeight) {
                    val density = context.resources.displayMetrics.density
                    val floatSb = statusBarHeight * Resources.getSystem().displayMetrics.density / density
                    // Rounds half away from zero before truncating to Int.
                    val rounded = if (floatSb >= 0) floatSb + 0.5f else floatSb - 0.5f

                    return rounded.toInt()
                }
                return sysStatusBarHeight
            }
        } catch (e: Resources.NotFoundException) {
            // A missing resource or an id of 0 yields 0, so the overlay is created with zero
            // height.
            return 0
        }

        return 0
    }

}
