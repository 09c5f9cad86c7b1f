/*
 * Turns raw sensor angles from OrientationEventListener into ActivityInfo screen-orientation
 * constants and hands each result to the subclass through onRotationChanged.
 */
package cn.velveren.app.newdc.util

import android.content.Context
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener

abstract class OrientationListener(context: Context) : OrientationEventListener(context) {
    override fun onOrientationChanged(orientation: Int) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return
        }
        var rotation = -1 // 默认无效值
        // Each bucket spans 15 degrees either side of a right angle. For example, 350 or 10 maps
        // to portrait, 180 to reverse portrait, 90 to reverse landscape and 270 to landscape.
        if (orientation >= 345 && orientation <= 360 || orientation < 15) {
            rotation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else if (orientation >= 165 && orientation <= 195) {
            rotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
        } else if (orientation >= 75 && orientation <= 105) {
            rotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        } else if (orientation >= 255 && orientation <= 285) {
            rotation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        // Angles between buckets, such as 40, still reach the subclass, as -1.
        onRotationChanged(rotation)
    }

    abstract fun onRotationChanged(rotation: Int)
}
