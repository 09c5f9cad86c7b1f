/*
 * Shows a BaseDialog's settings through a dialog fragment. The fragment reads the content view,
 * size, gravity, animation, cancel rules and dismiss listener from builder. Each getter falls back
 * to a default when the builder or the value is missing. The builder must be set before the view
 * is created, or no content is shown.
 */
package cn.velveren.app.base.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * The dialog fragment that shows a [BaseDialogFragment.BaseDialog]'s content with its size,
 * place and animation.
 */
class DialogWindow : BaseDialogFragment() {

	/** Where a dialog sits and how it comes in. */
	enum class ButtonStyle(val gravity: Int, val animation: Int) {
		/**
		 * The entries differ only in gravity and window animation; several share the same pair,
		 * and PLAIN's animation is 0.
		 */
		STANDARD(Gravity.CENTER, android.R.style.Animation_Dialog),
		DEFAULT(Gravity.CENTER, android.R.style.Animation_Dialog),
		CENTER(Gravity.CENTER, android.R.style.Animation_Dialog),
		PLAIN(Gravity.CENTER, 0),
		CUSTOM(Gravity.CENTER, android.R.style.Animation_Dialog),
		BOTTOM(Gravity.BOTTOM, android.R.style.Animation_InputMethod),
		PAGE_FLIP(Gravity.BOTTOM, android.R.style.Animation_Translucent),
		centerAnimation(Gravity.CENTER, android.R.style.Animation_Dialog),
		bottomAnimation(Gravity.BOTTOM, android.R.style.Animation_InputMethod)
	}

	internal var builder: BaseDialogFragment.BaseDialog<*>? = null

	/**
	 * An explicit animStyle wins over the style's animation, which in turn wins over the base
	 * class's.
	 */
	override fun getWindowAnimations(): Int = builder?.animStyle ?: builder?.buttonStyle?.animation ?: super.getWindowAnimations()

	override fun getDialogWidth(): Int = builder?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT

	override fun getDialogHeight(): Int = builder?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT

	override fun getGravity(): Int = builder?.gravity ?: Gravity.CENTER

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val content = builder?.contentView ?: return null
		(content.parent as? ViewGroup)?.removeView(content)
		return content
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = super.onCreateDialog(savedInstanceState)
		builder?.let {
			isCancelable = it.cancelable
			dialog.setCanceledOnTouchOutside(it.canceledOnTouchOutside)
		}
		return dialog
	}

	override fun onStart() {
		super.onStart()
		// The size is applied in onStart, once the window exists; width and height default to wrap
		// content.
		dialog?.window?.setLayout(getDialogWidth(), getDialogHeight())
	}

	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)
		builder?.dismissListener?.onDismiss(dialog)
	}
}
