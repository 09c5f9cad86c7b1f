/*
 * Lets one parent hold a separate touch delegate for each child view.
 */
package com.tencent.srmsdk.utils

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View

/**
 * 一个父容器控制多个 view 的 touchDelegate
 */
class TouchDelegateComposite(view: View) : TouchDelegate(USELESS_RECT, view) {
    /**
     * The map is keyed by view, so putting another delegate for the same view replaces the old one
     * and keeps its place in the order.
     */
    private val mDelegates: HashMap<View, TouchDelegate> = LinkedHashMap()

    fun putDelegate(view: View, delegate: TouchDelegate) {
        mDelegates[view] = delegate
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Delegates are tried in insertion order. Since any stops at the first true, later
        // delegates do not see an event that an earlier one handled.
        return mDelegates.entries.any { it.value.onTouchEvent(event) }
    }

    companion object {
        private val USELESS_RECT = Rect()
    }
}
