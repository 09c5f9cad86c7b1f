/*
 * Converts dp to pixels by system density, rounding to nearest: 1.5dp at density 2 gives 3.
 */
package cn.velveren.app.chat.utils

import android.content.res.Resources

object DensityUtil {
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
