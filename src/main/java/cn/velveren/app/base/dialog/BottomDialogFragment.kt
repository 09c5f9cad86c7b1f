/*
 * Shows a dialog as wide as the screen and as tall as its content, pinned to the bottom of the
 * screen.
 */
package cn.velveren.app.base.dialog

import android.view.Gravity
import android.view.ViewGroup

open class BottomDialogFragment : BaseDialogFragment() {
	override fun getDialogWidth(): Int {
		return screenSize.x
	}

	override fun getDialogHeight(): Int {
		return ViewGroup.LayoutParams.WRAP_CONTENT
	}

	override fun getGravity(): Int {
		return Gravity.BOTTOM
	}
}
