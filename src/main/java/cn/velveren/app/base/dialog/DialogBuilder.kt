/*
 * Builds plain dialogs from chained setters. Each setter stores a value and returns the builder,
 * and create lays out a rounded white card from whatever was set: title, message, an optional
 * smaller line and a right-aligned row of buttons. A press on either button goes through press,
 * which calls the listener's two matching callbacks and then dismisses the dialog when autoDismiss
 * holds. The many alias methods only forward to the same few setters.
 */
package cn.velveren.app.base.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * Hears which button of a [DialogBuilder] dialog was pressed; positive and confirm are the same
 * button, negative and cancel the other.
 */
interface DialogListener {
	/**
	 * All four callbacks default to doing nothing, so a listener overrides only the ones it needs;
	 * each press calls two of them.
	 */
	fun onPositiveClick(dialog: Dialog?) {}

	fun onNegativeClick(dialog: Dialog?) {}

	fun onConfirm(dialog: Dialog?) {}

	fun onCancel(dialog: Dialog?) {}
}

/**
 * A plain dialog with a title, a message and up to two buttons. A button with no text is not
 * shown; unless [setAutoDismiss] is false, a button press also closes the dialog.
 */
class DialogBuilder(private val context: Context) {
	private var title: CharSequence? = null
	private var message: CharSequence? = null
	private var positiveText: CharSequence? = null
	private var negativeText: CharSequence? = null
	private var positiveColor = Color.parseColor("#0165B8")
	private var negativeColor = Color.parseColor("#222427")
	private var autoDismiss = true
	private var listener: DialogListener? = null
	/**
	 * The buttons and the message view are made once per builder and then kept, so
	 * getPositiveButton and contentView hand out the same views that create later places.
	 */
	private val positive: TextView by lazy { button() }
	private val negativeButton: TextView by lazy { button() }
	private var subMessage: CharSequence? = null
	/**
	 * Passed to Dialog.setCancelable in create; when false, the Back key does not close the
	 * dialog.
	 */
	private var cancelable = true
	private val messageView: TextView by lazy { text("", 14f, Color.parseColor("#5E6266")) }

	fun setTitle(title: CharSequence?) = apply { this.title = title }

	fun setMessage(message: CharSequence?) = apply { this.message = message }

	fun setPositiveText(text: CharSequence?) = apply { positiveText = text }

	fun setNegativeText(text: CharSequence?) = apply { negativeText = text }

	fun setPositiveTextColor(color: Int) = apply { positiveColor = color }

	fun setNegativeTextColor(color: Int) = apply { negativeColor = color }

	fun setAutoDismiss(autoDismiss: Boolean) = apply { this.autoDismiss = autoDismiss }

	fun setListener(listener: DialogListener?) = apply { this.listener = listener }

	fun title(title: CharSequence?) = setTitle(title)

	fun message(message: CharSequence?) = setMessage(message)

	fun positiveButton(text: CharSequence?) = setPositiveText(text)

	fun negativeButton(text: CharSequence?) = setNegativeText(text)

	fun positiveColor(color: Int) = setPositiveTextColor(color)

	fun setPositiveColor(color: Int) = setPositiveTextColor(color)

	fun listener(listener: DialogListener?) = setListener(listener)

	/** The positive button, which the dialog made by [create] shows. */
	fun getPositiveButton(): TextView = positive

	/**
	 * Same as create: it makes the dialog without showing it.
	 */
	fun build(): Dialog = create()

	fun setTitle(@StringRes id: Int) = setTitle(context.getString(id))

	fun setMessage(@StringRes id: Int) = setMessage(context.getString(id))

	/** A second, smaller line under the message; an empty one is not shown. */
	fun setSubMessage(text: CharSequence?) = apply { subMessage = text }

	fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

	fun setButtonColor(color: Int) = setPositiveTextColor(color)

	/** The one button of a dialog that only offers to go on; it confirms. */
	fun setNeutralText(@StringRes id: Int) = setPositiveText(context.getString(id))

	fun setPositiveButton(@StringRes id: Int) = setPositiveText(context.getString(id))

	fun setNegativeButton(text: CharSequence?) = setNegativeText(text)

	fun title(@StringRes id: Int) = setTitle(id)

	fun content(@StringRes id: Int) = setMessage(id)

	fun content(text: CharSequence?) = setMessage(text)

	fun positiveText(@StringRes id: Int) = setPositiveButton(id)

	fun buttonColor(color: Int) = setButtonColor(color)

	fun cancelText(text: CharSequence?) = setNegativeText(text)

	/** The message's view, which the dialog made by [create] shows. */
	fun contentView(): TextView = messageView

	/**
	 * Each call builds a new dialog and then shows it.
	 */
	fun show(): Dialog = create().also { it.show() }

	fun create(): Dialog {
		val dialog = Dialog(context)
		val density = context.resources.displayMetrics.density
		// 16 dp turned into pixels: at density 2 this is 32 px on every side, and half that at the
		// bottom.
		val pad = (16 * density).toInt()
		val root = LinearLayout(context).apply {
			orientation = LinearLayout.VERTICAL
			setPadding(pad, pad, pad, pad / 2)
			background = GradientDrawable().apply {
				setColor(Color.WHITE)
				cornerRadius = 8 * density
			}
		}
		// A null title or message adds no view; an empty one still adds an empty line, unlike the
		// sub-message and the buttons.
		title?.let { root.addView(text(it, 17f, Color.parseColor("#222427"))) }
		// detached first takes the kept message view out of any earlier dialog's layout, because a
		// view can have only one parent and adding it again would throw.
		message?.let { root.addView(messageView.detached().apply { text = it }) }
		subMessage?.takeIf { it.isNotEmpty() }?.let { root.addView(text(it, 12f, Color.parseColor("#5E6266"))) }
		val buttons = LinearLayout(context).apply { gravity = Gravity.END }
		// The negative button is added before the positive one, so with Gravity.END the positive
		// button sits rightmost.
		negativeText?.takeIf { it.isNotEmpty() }?.let {
			buttons.addView(negativeButton.detached().apply {
				text = it
				setTextColor(negativeColor)
				setOnClickListener { press(dialog, false) }
			})
		}
		positiveText?.takeIf { it.isNotEmpty() }?.let {
			buttons.addView(positive.detached().apply {
				text = it
				setTextColor(positiveColor)
				setOnClickListener { press(dialog, true) }
			})
		}
		root.addView(buttons)
		dialog.setCancelable(cancelable)
		dialog.setContentView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
		return dialog
	}

	private fun press(dialog: Dialog, positive: Boolean) {
		// With no listener set, a press only dismisses the dialog, or does nothing when
		// autoDismiss is false.
		listener?.run {
			if (positive) {
				onPositiveClick(dialog)
				onConfirm(dialog)
			} else {
				onNegativeClick(dialog)
				onCancel(dialog)
			}
		}
		// With autoDismiss false, the dialog stays open and the listener must dismiss the dialog
		// it is handed.
		if (autoDismiss) dialog.dismiss()
	}

	private fun text(value: CharSequence, size: Float, color: Int) = TextView(context).apply {
		text = value
		textSize = size
		setTextColor(color)
		setPadding(0, 0, 0, (12 * context.resources.displayMetrics.density).toInt())
	}

	/**
	 * Returns the same view after removing it from whatever ViewGroup holds it; a view with no
	 * parent is returned unchanged.
	 */
	private fun <T : View> T.detached(): T = apply { (parent as? ViewGroup)?.removeView(this) }

	private fun button() = TextView(context).apply {
		textSize = 15f
		val pad = (12 * context.resources.displayMetrics.density).toInt()
		setPadding(pad, pad, pad, pad)
	}
}
