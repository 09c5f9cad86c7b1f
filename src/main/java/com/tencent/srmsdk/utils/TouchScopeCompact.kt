/*
 * Enlarges a view's touch area. The view's hit rectangle is grown by the same amount on every side
 * and registered as a TouchDelegateCompact inside a TouchDelegateComposite on the parent. This
 * lets several children of one parent be enlarged at once.
 */
package com.tencent.srmsdk.utils

import android.graphics.Rect
import android.view.View
import cn.velveren.app.manager.PhoneInfoManager

/**
 * Calls the two extensions below by the view as an argument.
 */
object TouchScopeCompact {
    fun expandTouchArea(view: View, expandTouchWidthPx: Int = 16) = view.expandTouchArea(expandTouchWidthPx)

    fun expandTouchAreaDp(view: View, expandTouchWidthDp: Float = 16F) = view.expandTouchAreaDp(expandTouchWidthDp)
}

/**
 * 扩大view的点击区域,view的父控件为可触摸
 */
fun View.expandTouchArea(expandTouchWidthPx: Int = 16){
    // A view with no parent is left unchanged.
    val parentView = parent ?: return

    (parentView as View).post {
        val hitRect = Rect()
        this.getHitRect(hitRect)
        hitRect.top -= expandTouchWidthPx
        hitRect.bottom += expandTouchWidthPx
        hitRect.left -= expandTouchWidthPx
        hitRect.right += expandTouchWidthPx
        // Any other kind of delegate already on the parent is replaced by a new composite.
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
