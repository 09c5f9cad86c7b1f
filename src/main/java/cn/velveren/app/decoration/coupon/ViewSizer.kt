/*
 * Sizes views by writing width and height into their layout params. scaleToScreenWidth derives a
 * width from the screen width reported by PhoneInfoManager and a proportional height, then hands
 * both to setViewSize, which can also be called alone.
 */
package cn.velveren.app.decoration.coupon

import android.view.View
import android.view.ViewGroup

import cn.velveren.app.manager.PhoneInfoManager

object ViewSizer {

  // Fits the view to the screen width minus both margins, keeping the original aspect ratio;
  // returns the applied scale.
  fun scaleToScreenWidth(
    view: View,
    oriWidth: Int,
    oriHeight: Int,
    leftMarginDp: Int,
    rightMarginDp: Int,
  ): Double {
    // A view without layout params gets MATCH_PARENT by WRAP_CONTENT before sizing.
    var params = view.layoutParams
    if (params == null) {
      params = ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT,
      )
    }
    view.layoutParams = params

    // Example: a 1080 px screen with margins 30 and 30 gives w 1020. With oriWidth 750 and
    // oriHeight 300, scale is 1.36 and h is 408, truncated by toInt.
    val w = PhoneInfoManager.instance.getScreenWidthPx() - leftMarginDp - rightMarginDp
    val scale = w.toDouble() / oriWidth.toDouble()
    val h = (scale * oriHeight).toInt()

    setViewSize(view, w, h)

    return scale
  }

  fun setViewSize(view: View, w: Int, h: Int) {
    view.layoutParams = view.layoutParams ?: ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
    )
    // A zero width or height is skipped, leaving that dimension as it was, such as the default
    // MATCH_PARENT or WRAP_CONTENT.
    if (w != 0) {
      view.layoutParams.width = w
    }
    if (h != 0) {
      view.layoutParams.height = h
    }
  }
}
