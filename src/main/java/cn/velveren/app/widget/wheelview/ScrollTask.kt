/*
 * Timer task that eases the wheel through a fixed total offset. Each run moves a tenth of the
 * remaining distance, at least 1. When 1 or less remains, it calls cancelFuture and reports the
 * item selected.
 */
package cn.velveren.app.widget.wheelview

import java.util.TimerTask

class ScrollTask internal constructor(
    private var wheelView: WheelView?,
    private val realOffset: Int
) : TimerTask() {
    private var realTotalOffset = Int.MAX_VALUE
    private var offset = 0

    override fun run() {
        if (realTotalOffset == Int.MAX_VALUE) {
            realTotalOffset = realOffset
        }
        // For example, 25 remaining gives a step of 2 and leaves 23; below 10 the truncated step
        // is 0, so it becomes ±1.
        offset = (realTotalOffset.toFloat() * 0.1f).toInt()
        if (offset == 0) {
            if (realTotalOffset < 0) {
                offset = -1
            } else {
                offset = 1
            }
        }
        // The stop check comes after the step is computed, so the step from this run is not
        // applied.
        if (Math.abs(realTotalOffset) <= 1) {
            wheelView!!.cancelFuture()
            wheelView!!.handler.sendEmptyMessage(WheelHandler.WHAT_ITEM_SELECTED)
        } else {
            wheelView!!.setTotalScrollY(wheelView!!.getTotalScrollY() + offset)
            // Outside a non-looping wheel's bounds the step is undone and scrolling stops
            if (wheelView!!.isLoop||(wheelView!!.getTotalScrollY() > -1 * wheelView!!.getInitPosition() * wheelView!!.itemHeight&&wheelView!!.getTotalScrollY()<(wheelView!!.getItemsCount()-1 - wheelView!!.getInitPosition())*wheelView!!.itemHeight)) {
                wheelView!!.handler.sendEmptyMessage(WheelHandler.WHAT_INVALIDATE_LOOP_VIEW)
                realTotalOffset -= offset
            } else {
                wheelView!!.setTotalScrollY(wheelView!!.getTotalScrollY() - offset)
                wheelView!!.cancelFuture()
                wheelView!!.handler.sendEmptyMessage(WheelHandler.WHAT_ITEM_SELECTED)
            }
        }
    }

}
