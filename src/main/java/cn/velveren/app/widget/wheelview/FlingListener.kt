/*
 * Forwards a fling's vertical velocity to the wheel's scrollBy and consumes the gesture.
 */
package cn.velveren.app.widget.wheelview

import android.view.GestureDetector
import android.view.MotionEvent

class FlingListener internal constructor(private var wheelView:WheelView?):GestureDetector.SimpleOnGestureListener() {
    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // Only velocityY is used; horizontal velocity is ignored.
        wheelView!!.scrollBy(velocityY)
        return true
    }
}
