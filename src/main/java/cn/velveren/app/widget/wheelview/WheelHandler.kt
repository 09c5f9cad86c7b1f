/*
 * Handler that turns message codes from the wheel's timer tasks into calls on the view: redraw,
 * smooth scroll after a fling, or item selected. Other codes are ignored.
 */
package cn.velveren.app.widget.wheelview

import android.os.Handler
import android.os.Message

/**
 * The no-argument Handler constructor binds to the constructing thread's looper, and those calls
 * run there.
 */
class WheelHandler internal constructor(private var wheelView: WheelView?): Handler() {

    override fun handleMessage(msg: Message) {
        when(msg.what){
            WheelHandler.WHAT_INVALIDATE_LOOP_VIEW->wheelView!!.invalidate()
            WheelHandler.WHAT_SMOOTH_SCROLL->wheelView!!.smoothScroll(WheelView.ACTION.FLING)
            WheelHandler.WHAT_ITEM_SELECTED-> wheelView!!.onItemSelected()
            else->{
                // do nothing
            }
        }
    }

    companion object {
        const val WHAT_INVALIDATE_LOOP_VIEW = 1000
        const val WHAT_SMOOTH_SCROLL = 2000
        const val WHAT_ITEM_SELECTED = 3000
    }
}
