/*
 * Shows and hides the soft keyboard through InputMethodManager, and guesses whether it is open by
 * comparing the window's visible frame with the screen height on each global layout.
 * registerKeyboardChangeListener returns its listener so the caller can later remove it from the
 * decor view's ViewTreeObserver. hideSoftInput needs a focused view for its window token and adds
 * a hidden EditText to the decor view when there is none.
 */
package com.tencent.srmsdk.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import kotlin.math.abs

const val TAG = "KeyboardUtil"

fun showKeyboard(view: View){
    // Focus is taken first so the view can receive the input that showSoftInput opens.
    view.requestFocus()
    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(view,0)
}

fun hideKeyboard(view: View){
    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

fun registerKeyboardChangeListener(activity: Activity, callback: (isOpen: Boolean) -> Unit): ViewTreeObserver.OnGlobalLayoutListener{
    // This only logs an error; the listener is still registered.
    if (activity.window.attributes.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING){
        Log.e(TAG, "registerKeyboardChangeListener NOT support android:windowSoftInputMode=\"adjustNothing\"")
    }
    val decorView = activity.window.decorView
    val globalLayoutListener = object: ViewTreeObserver.OnGlobalLayoutListener{
        override fun onGlobalLayout() {
            val rect = Rect()
            decorView.getWindowVisibleDisplayFrame(rect)
            val screenHeight = rect.bottom - rect.top
            val screenHeightActual = activity.resources.displayMetrics.heightPixels
            val softInputHeightMin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, activity.resources.displayMetrics)

            // A gap above 60 dp counts as open: with a 2000 px screen, a 1200 px visible frame and
            // density 3, 800 > 180 gives callback(true).
            if (abs(screenHeightActual - screenHeight) > softInputHeightMin){
                // show soft input
                callback(true)
            }else{
                // Runs on every layout pass, so the callback can get the same state many times in
                // a row.
                callback(false)
            }
        }
    }
    decorView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    return globalLayoutListener
}


fun hideSoftInput(activity: Activity) {
    val window = activity.window
    hideSoftInput(window)
}
fun hideSoftInput(window: Window) {
    var view: View? = window.currentFocus
    if (view == null) {
        val decorView = window.decorView
        // fall back to a hidden helper view so the keyboard can still be dismissed
        view = decorView.findViewWithTag<View?>("keyboardTagView")
        if (view == null) {
            // Tagged and added once, so later calls find it by tag and don't add more views.
            view = EditText(window.context)
            view.tag = "keyboardTagView"
            (decorView as ViewGroup).addView(view, 0, 0)
        }
        view.requestFocus()
    }
    hideKeyboard(view)
}
