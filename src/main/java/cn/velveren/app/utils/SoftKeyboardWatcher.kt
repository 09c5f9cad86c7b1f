/*
 * Detects the soft keyboard being shown or hidden from changes in the activity's visible window
 * height on every global layout pass. The init block adds the layout listener to the decor view,
 * and checkKeyboardState compares the visible frame height with the last recorded height. attach
 * is the only way to install a listener. A drop of more than 200 pixels reports shown, and a rise
 * of more than 200 reports hidden; for example, 2000 to 1200 calls onKeyboardShown(800).
 */
package cn.velveren.app.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View

class SoftKeyboardWatcher(activity: Activity) {

    companion object {
        fun attach(activity: Activity, listener: SoftKeyboardChangeListener) {
            SoftKeyboardWatcher(activity).setListener(listener)
        }
    }

    interface SoftKeyboardChangeListener {
        fun onKeyboardShown(height: Int)
        fun onKeyboardHidden(height: Int)
    }

    private val rootView: View = activity.window.decorView

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            checkKeyboardState()
        }
    }

    private var lastVisibleHeight = 0
    private var listener: SoftKeyboardChangeListener? = null

    private fun setListener(l: SoftKeyboardChangeListener) {
        listener = l
    }

    private fun checkKeyboardState() {
        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect)
        val visibleHeight = rect.height()

        // The first layout pass only records a baseline and reports nothing.
        if (lastVisibleHeight == 0) {
            lastVisibleHeight = visibleHeight
            return
        }

        if (lastVisibleHeight == visibleHeight) {
            return
        }

        // Changes of 200 pixels or less leave the baseline unchanged, so small steps add up until
        // one comparison crosses 200.
        if (lastVisibleHeight - visibleHeight > 200) {
            listener?.onKeyboardShown(lastVisibleHeight - visibleHeight)
            lastVisibleHeight = visibleHeight

        } else if (visibleHeight - lastVisibleHeight > 200) {
            listener?.onKeyboardHidden(visibleHeight - lastVisibleHeight)
            lastVisibleHeight = visibleHeight
        }
    }
}
