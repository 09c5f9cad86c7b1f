/*
 * Switches the colour of status bar text and icons through three independent routes. These are the
 * API 23 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR flag, a reflective MIUI setExtraFlags call, and a
 * reflective Flyme meizuFlags field. The two public mode functions try all applicable routes and
 * report one result code. A separate path makes the status bar transparent and draws a
 * StatusBarView of chosen colour and alpha on top of the decor view. It can also push a given view
 * down by the status bar height.
 */
package cn.velveren.app.statusbar

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout

import com.tencent.srmsdk.logutil.LogUtil

/**
 * Android状态栏工具类
 */
object StatusBarUtil {
    /**
     * 获取状态栏灰度模式
     *
     * @param activity
     * @return
     * int 0:不可设置状态栏字体颜色
     * 1:Miui状态栏灰度模式
     * 2:Flyme状态栏灰度模式
     * 3:原生状态栏灰度模式
     */
    fun getLightStatusBarMode(activity: Activity?): Int {
        var result = 0
        if (Build.VERSION.SDK_INT >= 19) {
            activity?.let {
                val window = it.window
                // The Marshmallow route always runs first and sets 3. A following MIUI success
                // overwrites it with 1, or a Flyme success with 2, so on such devices the vendor
                // code wins although the native flag is also set.
                if (setMarshmallowDarkMode(window, true)) {
                    result = 3
                }
                // Here dark is true, which sets the light-status-bar flags, meaning dark icons for
                // a light bar.
                if (setMiuiDarkMode(window, true)) {
                    result = 1
                } else if (setMeizuDarkMode(window, true)) {
                    result = 2
                }
            }

        }
        // The result is 0 below API 19, for a null activity, or when no route succeeded. On API 23
        // and above with a non-null window it is never 0.
        return result
    }

    /**
     * 获取状态深色模式
     *
     * @param activity
     * @return
     * int 0:不能设置深色模式
     * 1:miui深色模式
     * 2:flyme深色模式 待测试
     * 3:android M深色模式
     */
    fun getDarkStatusBarMode(activity: Activity?): Int {
        var result = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity?.let {
                val window = it.window
                // Same order and overwriting as the light variant, but with dark false so the
                // dark-icon flags are cleared.
                if (setMarshmallowDarkMode(window, false)) {
                    result = 3
                }
                if (setMiuiDarkMode(window, false)) {
                    result = 1
                } else if (setMeizuDarkMode(window, false)) {
                    result = 2
                }
            }
        }
        return result
    }


    /**
     * 设置Miui(小米)状态栏深色模式
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     *
     */
    private fun setMiuiDarkMode(window: Window?, dark: Boolean): Boolean {
        var result = false
        window?.let {
            // The runtime class of the window is used, so setExtraFlags is found only on window
            // implementations that declare it.
            val clazz: Class<Window> = it.javaClass
            try {
                val clazzL = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field = clazzL.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                // The flag is a static field, so the object passed to getInt is not used for the
                // lookup.
                val darkModeFlag = field.getInt(clazzL)
                val extraFlagField = clazz.getMethod(
                    "setExtraFlags", *arrayOf<Class<*>>(
                        Integer.TYPE,
                        Integer.TYPE
                    )
                )
                if (dark) {
                    // setExtraFlags takes a value and a mask. Passing the flag as both sets the
                    // bit, while 0 with the flag as mask clears only that bit.
                    extraFlagField.invoke(it, darkModeFlag, darkModeFlag)//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(it, 0, darkModeFlag)//清除黑色字体
                }
                // After the vendor flag, the standard light-status-bar bit is also set or cleared
                // on the decor view, so both routes agree.
                var oldFlag = it.decorView.systemUiVisibility
                it.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                oldFlag = if (dark) {
                    oldFlag or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    oldFlag and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
                it.decorView.systemUiVisibility = oldFlag
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    // On API 21 and above the translucent flag added just above is cleared again,
                    // and the window draws its own transparent status bar instead.
                    it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    it.statusBarColor = Color.TRANSPARENT
                }
                result = true
            } catch (e: Exception) {
                // On windows without these MIUI classes the reflection throws, which is logged and
                // reported as false.
                LogUtil.w(e)
            }
        }

        return result
    }


    /**
     * 设置Flyme状态栏深色模式。
     * 此方法使用了非公开API，所以建议把所有调用都封装起来
     *
     * @param window
     * @param dark
     * @return
     */
    private fun setMeizuDarkMode(window: Window?, dark: Boolean): Boolean {
        var result = false
        window?.let {
            try {
                val lp = it.attributes
                // MEIZU_FLAG_DARK_STATUS_BAR_ICON is a static bit mask, while meizuFlags is an
                // instance field of the window's own LayoutParams.
                val darkFlag = WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                value = if (dark) {
                    value or bit
                } else {
                    value and bit.inv()
                }
                meizuFlags.setInt(lp, value)
                // Writing the modified LayoutParams back is what makes the window apply the
                // changed flag.
                it.attributes = lp
                result = true
            } catch (e: Exception) {
                // If either field is missing, the exception is logged and false is returned.
                LogUtil.w(e)
            }
        }
        return result
    }

    /**
     * 设置native 6.0 的深色模式
     *
     * @param window
     * @param dark
     * @return 是否设置成功
     */
    private fun setMarshmallowDarkMode(window: Window?, dark: Boolean): Boolean {
        var result = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window?.let {
                // This merges with the existing systemUiVisibility flags, so flags set earlier
                // are kept.
                val oldFlag = it.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                it.decorView.systemUiVisibility = if (dark) { //状态栏黑色字体
                    oldFlag or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else { //清除黑色字体
                    oldFlag and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
                result = true
            }

        }
        return result
    }

    /**
     * Reuses a StatusBarView only when it is the last child of the decor view. A reused or newly
     * created one is coloured with color at alpha. needSetMarginTopView must
     * have MarginLayoutParams, otherwise the cast throws.
     */
    fun setStatusBarColorWithView(activity: Activity, alpha: Int, needSetMarginTopView: View?, color: IntArray = intArrayOf(0, 0, 0)) {
        // This runs first and replaces the whole systemUiVisibility value with LAYOUT_FULLSCREEN
        // and LAYOUT_STABLE, so any light-status-bar flag set before is cleared.
        setTransparentStatusBar(activity)
        val decorView = activity.getWindow().getDecorView() as ViewGroup
        val count = decorView.childCount
        if (count > 0 && decorView.getChildAt(count - 1) is StatusBarView) {
            // color holds red, green and blue at indices 0 to 2 and defaults to black. For
            // example, alpha 51 with the default gives 0x33000000.
            decorView.getChildAt(count - 1).setBackgroundColor(Color.argb(alpha, color[0], color[1], color[2]))
        } else {
            val statusBarView = createStatusBarView(activity, alpha)
            statusBarView.setBackgroundColor(Color.argb(alpha, color[0], color[1], color[2]))
            decorView.addView(statusBarView)
        }
        if (needSetMarginTopView != null) {
            val mlp = needSetMarginTopView.layoutParams as ViewGroup.MarginLayoutParams
            // The top margin equals the status bar height, so that view starts below the overlay.
            // The layout params are modified in place without a requestLayout call here.
            mlp.setMargins(0, getStatusBarHeight(activity), 0, 0)
        }
    }

    /**
     * 在状态栏下方再加一个透明状态栏
     */
    private fun createStatusBarView(activity: Activity, alpha: Int): StatusBarView {
        // The overlay is as wide as its parent and as tall as the status bar. Its black background
        // at alpha is replaced by the caller's colour right after.
        val statusBarView = StatusBarView(activity)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getStatusBarHeight(activity)
        )
        statusBarView.layoutParams = params
        statusBarView.setBackgroundColor(Color.argb(alpha, 0, 0, 0))
        return statusBarView
    }

    private fun getStatusBarHeight(context: Context): Int {
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // If the identifier lookup returns 0, getDimensionPixelSize throws
        // Resources.NotFoundException to the caller.
        return context.resources.getDimensionPixelSize(resId)
    }


    /**
     * A distinct subclass lets setStatusBarColorWithView recognise its own overlay with an is
     * check.
     */
    class StatusBarView : View {
        constructor(context: Context) : super(context) {}
        constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {}
        constructor(context: Context, attributeSet: AttributeSet?, style: Int) : super(context, attributeSet, style) {}
    }


    /**
     * 设置透明状态栏
     */
    fun setTransparentStatusBar(activity: Activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            val window = activity.getWindow()
            // On API 21 and above the window draws a transparent bar itself instead of using the
            // translucent flags. The layout flags let content extend beneath the bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setStatusBarColor(Color.TRANSPARENT)
        } else if (Build.VERSION.SDK_INT >= 19) {
            // API 19 and 20 only support the translucent flag, and below API 19 nothing is
            // changed.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }


}
