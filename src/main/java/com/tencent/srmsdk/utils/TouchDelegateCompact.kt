/*
 * Forwards a gesture to a delegate view when it starts inside the given bounds. Unlike the
 * platform TouchDelegate, each forwarded event is moved to the delegate's centre. A down inside
 * the bounds arms forwarding. Moves, pointer changes, up and cancel then go to the delegate. An
 * event outside the bounds grown by the touch slop is moved outside the delegate, so the delegate
 * sees the finger leave.
 */
package com.tencent.srmsdk.utils

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewConfiguration

class TouchDelegateCompact(bounds: Rect, delegateView: View) : TouchDelegate(bounds, delegateView) {
    private val mBounds: Rect = bounds
    private val mDelegateView: View = delegateView
    private var mSlopBounds: Rect = Rect(mBounds)
    private var mDelegateTargeted: Boolean = false
    /**
     * The scaled touch slop is used to widen the bounds and to place events that fall outside
     * them.
     */
    private var mSlop: Int = ViewConfiguration.get(mDelegateView.context).scaledTouchSlop

    init {
        // Negative insets grow the rectangle; with a slop of 8, bounds 0..100 become -8..108.
        mSlopBounds.inset(-mSlop, -mSlop)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (mDelegateView.visibility == View.GONE) {
            return false
        }
        var sendToDelegate = false
        var hit = true
        var handled = false

        val eventX = event.x.toInt()
        val eventY = event.y.toInt()

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                sendToDelegate = mBounds.contains(eventX, eventY)
                mDelegateTargeted = sendToDelegate
            }

            MotionEvent.ACTION_CANCEL -> {
                sendToDelegate = mDelegateTargeted
                mDelegateTargeted = false
            }

            MotionEvent.ACTION_MOVE,
            MotionEvent.ACTION_POINTER_UP,
            MotionEvent.ACTION_POINTER_DOWN,
            MotionEvent.ACTION_UP -> {
                sendToDelegate = mDelegateTargeted
                if (sendToDelegate) {
                    val slopBounds = mSlopBounds
                    if (!slopBounds.contains(eventX, eventY)) {
                        hit = false
                    }
                }
            }
        }
        if (sendToDelegate) {
            if (hit) {
                // Placing the event at the centre means the delegate counts it as inside itself,
                // even when the delegate is smaller than the bounds.
                event.setLocation((mDelegateView.width / 2).toFloat(), (mDelegateView.height / 2).toFloat())
            } else {
                // A point at minus twice the slop on each axis lies outside the delegate; with a
                // slop of 8 it is (-16, -16).
                event.setLocation(-(mSlop * 2).toFloat(), -(mSlop * 2).toFloat())
            }
            handled = mDelegateView.dispatchTouchEvent(event)
        }
        return handled
    }
}
