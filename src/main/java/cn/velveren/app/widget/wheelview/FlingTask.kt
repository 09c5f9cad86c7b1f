/*
 * Timer task that animates a fling on the wheel. Each run moves the scroll offset by a hundredth
 * of the current velocity, decays the velocity by 20 toward zero and asks the handler to redraw.
 * Once the speed is at most 20, it calls cancelFuture and requests a smooth scroll.
 */
package cn.velveren.app.widget.wheelview

import java.util.TimerTask

class FlingTask internal constructor(    private var wheelView: WheelView?,
                                         private var velocity: Float
) : TimerTask() {
    private var currentVelocity = Int.MAX_VALUE.toFloat()
    override fun run() {
        // On the first run only, the velocity is clamped to ±2000; for example, 3000 becomes 2000,
        // giving a first step of 20 and a next velocity of 1980.
        if (currentVelocity == Int.MAX_VALUE.toFloat()) {
            currentVelocity = if (Math.abs(velocity) > 2000f) {
                if (velocity > 0f) {
                    2000f
                } else {
                    -2000f
                }
            } else {
                velocity
            }
        }
        if (Math.abs(currentVelocity) >= 0f && Math.abs(currentVelocity) <= 20f) {
            wheelView!!.cancelFuture()
            wheelView!!.handler.sendEmptyMessage(WheelHandler.WHAT_SMOOTH_SCROLL)
            return
        }
        val offset = (currentVelocity / 100f).toInt()
        wheelView!!.setTotalScrollY(wheelView!!.getTotalScrollY() - offset)
        if (!wheelView!!.isLoop) {
            val itemHeight = wheelView!!.itemHeight
            var top = (-wheelView!!.getInitPosition()) * itemHeight
            var bottom = (wheelView!!.getItemsCount() - 1 - wheelView!!.getInitPosition()) * itemHeight
            // Within a quarter item of an edge, the limit becomes the position before this step. A
            // step toward that edge is then undone and the velocity is set to ±40, which decays to
            // 20 in this run and stops the fling on the next.
            if (wheelView!!.getTotalScrollY() - itemHeight * 0.25 < top) {
                top = wheelView!!.getTotalScrollY() + offset
            } else if (wheelView!!.getTotalScrollY() + itemHeight * 0.25 > bottom) {
                bottom = wheelView!!.getTotalScrollY() + offset
            }
            if (wheelView!!.getTotalScrollY() <= top) {
                currentVelocity = 40f
                wheelView!!.setTotalScrollY(top)
            } else if (wheelView!!.getTotalScrollY() >= bottom) {
                wheelView!!.setTotalScrollY(bottom)
                currentVelocity = -40f
            }
        }
        if (currentVelocity < 0f) {
            currentVelocity += 20f
        } else {
            currentVelocity -= 20f
        }
        wheelView!!.handler.sendEmptyMessage(WheelHandler.WHAT_INVALIDATE_LOOP_VIEW)
    }

}
