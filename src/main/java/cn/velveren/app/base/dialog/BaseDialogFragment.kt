/*
 * Gives dialog fragments a shared window setup: subclasses override small hooks for size, gravity,
 * animation and focus, and onCreateDialog and onActivityCreated read those hooks to set up the
 * window and the root view. Whatever callers pass, the fragment always uses the no-title style and
 * always shows as a dialog. Dismiss and cancel events are passed on to a host activity that
 * implements the matching listener. The nested BaseDialog is a chainable builder that stores
 * layout and behaviour settings and shows them through a DialogWindow fragment.
 */
package cn.velveren.app.base.dialog

import androidx.fragment.app.FragmentActivity
import android.widget.FrameLayout
import android.view.ViewGroup
import android.view.View
import android.view.LayoutInflater
import android.view.Gravity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Point
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import kotlin.math.max
import kotlin.math.min

abstract class BaseDialogFragment : AppCompatDialogFragment() {

	protected open fun getWindowAnimations(): Int = android.R.style.Animation_Dialog

	protected open fun getDialogWidth(): Int = android.view.ViewGroup.LayoutParams.WRAP_CONTENT

	protected open fun getDialogHeight(): Int = android.view.ViewGroup.LayoutParams.WRAP_CONTENT

	open fun getGravity(): Int = android.view.Gravity.CENTER

	protected open fun shouldBlockFocus(): Boolean = false

	/**
	 * Returning null makes onCreateDialog fall back to the superclass's default dialog.
	 */
	protected open fun createDialog(bundle: Bundle?): Dialog? = null

	override fun setShowsDialog(show: Boolean) {
		// Ignores the argument, so this fragment always shows as a dialog.
		super.setShowsDialog(true)
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Runs on attach, so the no-title style is set before the dialog is created.
		setStyle(STYLE_NO_TITLE, 0)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// Applies the size hooks to the fragment's root view, and does nothing when there is no
		// view.
		view?.run {
			layoutParams.width = getDialogWidth()
			layoutParams.height = getDialogHeight()
		}
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog: Dialog = createDialog(savedInstanceState) ?: super.onCreateDialog(savedInstanceState)
		dialog.setCanceledOnTouchOutside(true)
		dialog.window?.run {
			setBackgroundDrawableResource(android.R.color.transparent)
			// Plain assignment replaces any flag set earlier with this single one.
			attributes.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
			// The dim amount is the short screen side over the long one, e.g. 1080x1920 gives 1080
			// / 1920 = 0.5625.
			attributes.dimAmount = min(screenSize.x, screenSize.y) * 1.0f / max(screenSize.x, screenSize.y)
			attributes.gravity = getGravity()
			attributes.windowAnimations = getWindowAnimations()
			if (shouldBlockFocus()) {
				addFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				)
			}
		}
		return dialog
	}

	override fun setStyle(style: Int, theme: Int) {
		super.setStyle(STYLE_NO_TITLE, theme)
	}

	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)
		val activity = activity
		// Passes the event on only while the host activity is not finishing; onCancel below uses
		// the same rule.
		if (activity != null && !activity.isFinishing) {
			if (activity is DialogInterface.OnDismissListener) {
				activity.onDismiss(dialog)
			}
		}
	}

	override fun onCancel(dialog: DialogInterface) {
		super.onCancel(dialog)
		val activity = activity
		if (activity != null && !activity.isFinishing) {
			if (activity is DialogInterface.OnCancelListener) {
				activity.onCancel(dialog)
			}
		}
	}

	/**
	 * Reads through the fragment's context, so first use must come after attach; NONE skips
	 * locking, so access belongs on one thread.
	 */
	protected val screenSize: Point by lazy(LazyThreadSafetyMode.NONE) {
		Point().also {
			(context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(it)
		}
	}


	/**
	 * Builds a dialog from a layout: set its content, size, place and behaviour, then [show] it
	 * in a [DialogWindow] over [activity].
	 */
	open class BaseDialog<T : BaseDialog<T>>(val activity: FragmentActivity) {
		lateinit var contentView: View
		var width: Int = ViewGroup.LayoutParams.WRAP_CONTENT
		var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
		var gravity: Int = Gravity.CENTER
		var buttonStyle: DialogWindow.ButtonStyle = DialogWindow.ButtonStyle.STANDARD
		var cancelable = true
		var canceledOnTouchOutside = true
		var dismissListener: DialogInterface.OnDismissListener? = null
		var animStyle: Int? = null
		private var window: DialogWindow? = null

		/**
		 * Casts to the builder's own subtype, so each setter returns T and a chain keeps subclass
		 * methods.
		 */
		@Suppress("UNCHECKED_CAST")
		private val self: T
			get() = this as T

		fun setContentView(layoutId: Int): T {
			// The temporary FrameLayout gives the inflated root its layout params without
			// attaching it.
			contentView = LayoutInflater.from(activity).inflate(layoutId, FrameLayout(activity), false)
			return self
		}

		fun setWidth(width: Int): T = self.also { this.width = width }

		fun setHeight(height: Int): T = self.also { this.height = height }

		fun setGravity(gravity: Int): T = self.also { this.gravity = gravity }

		fun setAnimStyle(style: Int): T = self.also { animStyle = style }

		/**
		 * Also overwrites gravity with the style's own, so a setGravity call made afterwards wins.
		 */
		fun setButtonStyle(style: DialogWindow.ButtonStyle): T = self.also {
			buttonStyle = style
			gravity = style.gravity
		}

		fun setCancelable(cancelable: Boolean): T = self.also { this.cancelable = cancelable }

		fun setCanceledOnTouchOutside(cancel: Boolean): T = self.also { canceledOnTouchOutside = cancel }

		fun setOnDismissListener(listener: DialogInterface.OnDismissListener): T = self.also { dismissListener = listener }

		val isShowing: Boolean
			get() = window?.dialog?.isShowing == true

		/** The shown dialog, null before show() and after dismiss(). */
		val dialog: Dialog?
			get() = window?.dialog

		open fun show(): T {
			// A finishing activity gets no dialog, but the builder is still returned.
			if (!activity.isFinishing) {
				// Each call makes a new window fragment and drops the reference to any earlier
				// one.
				window = DialogWindow().also {
					it.builder = this
					it.showDialog(activity.supportFragmentManager, javaClass.simpleName)
				}
			}
			return self
		}

		open fun dismiss() {
			// Clearing the reference makes isShowing false and dialog null afterwards.
			window?.dismissAllowingStateLoss()
			window = null
		}
	}
}
