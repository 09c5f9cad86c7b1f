@file:JvmName("TouchScopeCompact")

package com.tencent.srmsdk.utils

import android.graphics.Rect
import android.view.View

/**
 * 扩大view的点击区域,view的父控件为可触摸
 */
fun View.expandTouchArea(expandTouchWidthPx: Int = 16){
    // With no parent, nothing is expanded and the call is not retried.
    val parentView = parent ?: return

    (parentView as View).post {
        val hitRect = Rect()
        this.getHitRect(hitRect)
        hitRect.top -= expandTouchWidthPx
        hitRect.bottom += expandTouchWidthPx
        hitRect.left -= expandTouchWidthPx
        hitRect.right += expandTouchWidthPx
        // Keeps a single composite per parent, replacing any other delegate already set.
        if(parentView.touchDelegate !is TouchDelegateComposite){
            parentView.touchDelegate = TouchDelegateComposite(parentView)
        }
        val touchDelegate=TouchDelegateCompact(hitRect, this)
        (parentView.touchDelegate as TouchDelegateComposite).putDelegate(this, touchDelegate)
    }
}


/**
 * 扩大view的点击区域,view的父控件为可触摸
 */
fun View.expandTouchAreaDp(expandTouchWidthDp: Float = 16F){
   expandTouchArea(PhoneInfoManager.dip2px(expandTouchWidthDp))
}
