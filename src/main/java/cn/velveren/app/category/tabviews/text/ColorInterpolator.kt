/*
 * Blends two ARGB colors in a fixed number of equal steps, one channel at a time.
 */
package cn.velveren.app.category.tabviews.text

import android.graphics.Color

class ColorInterpolator(startColor: Int, endColor: Int, private val steps: Int) {
    private val startChannels: IntArray = splitChannels(startColor)
    private val endChannels: IntArray = splitChannels(endColor)

    private fun splitChannels(color: Int): IntArray {
        return intArrayOf(
                Color.alpha(color),
                Color.red(color),
                Color.green(color),
                Color.blue(color)
        )
    }

    fun interpolate(step: Int): Int {
        val ret = IntArray(4)
        for (i in endChannels.indices) {
            // Each channel moves linearly and is truncated toward zero, for example start 0, end
            // 200, 100 steps, step 50 gives 100; a step outside 0..steps goes past either end.
            ret[i] = (startChannels[i].toDouble() + (endChannels[i] - startChannels[i]).toDouble() * 1.0 / steps.toDouble() * step.toDouble()).toInt()
        }
        return Color.argb(ret[0], ret[1], ret[2], ret[3])
    }
}
