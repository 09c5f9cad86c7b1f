/*
 * Shows a dialog centred on the screen, as tall as its content, with a 32dp inset from each side.
 */
package cn.velveren.app.base.dialog

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import kotlin.math.round

open class CenterDialogFragment : BaseDialogFragment() {
	override fun getDialogWidth(): Int {
		// Subtracts 64dp in pixels, e.g. at density 3 a 1080px-wide screen gives 1080 - 192 = 888.
		return screenSize.x - round(TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP,
			32f * 2,
			resources.displayMetrics
		)).toInt()
	}

	override fun getDialogHeight(): Int {
		return ViewGroup.LayoutParams.WRAP_CONTENT
	}

	override fun getGravity(): Int {
		return Gravity.CENTER
	}
}
