/*
 * The setters only store values in fields; show then reads them once and builds a plain Dialog in
 * code. The layout is vertical: an optional title, an email input, and a row of text buttons. Each
 * button calls the listener with the dialog, and confirm also passes the input's text.
 */
package cn.velveren.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/** Hears the email dialog's buttons; [onConfirm] gets the address typed, and closes the dialog itself. */
interface EmailDialogListener {
    fun onConfirm(dialog: Dialog?, content: String)

    fun onCancel(dialog: Dialog?)
}

/** A dialog that asks for an email address: a title, an input with a hint and two buttons. */
class EmailDialogBuilder(private val context: Context) {
    private var title: CharSequence? = null
    private var hint: CharSequence? = null
    private var positiveText: CharSequence? = null
    private var negativeText: CharSequence? = null
    private var cancelable = true
    private var listener: EmailDialogListener? = null

    fun setTitle(title: CharSequence?) = apply { this.title = title }

    fun setHint(hint: CharSequence?) = apply { this.hint = hint }

    fun setPositiveText(text: CharSequence?) = apply { positiveText = text }

    fun setNegativeText(text: CharSequence?) = apply { negativeText = text }

    fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

    fun setListener(listener: EmailDialogListener?) = apply { this.listener = listener }

    fun show(): Dialog {
        val dialog = Dialog(context)
        // This converts 16 dp to pixels, for example 32 at density 2.0; the bottom padding is half
        // of that.
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        val input = EditText(context).apply {
            hint = this@EmailDialogBuilder.hint
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        val buttons = LinearLayout(context).apply { gravity = Gravity.END }
        // A button is added only when its text is set, so with both texts null the dialog has no
        // buttons. The negative button is added first, so it sits to the left of the positive one.
        negativeText?.let { buttons.addView(button(it) { listener?.onCancel(dialog) }) }
        // The input is read and trimmed at click time, so the listener gets whatever was typed
        // last.
        positiveText?.let { buttons.addView(button(it) { listener?.onConfirm(dialog, input.text.toString().trim()) }) }
        dialog.setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(pad, pad, pad, pad / 2)
            title?.let { addView(TextView(context).apply { text = it; textSize = 17f; setTextColor(Color.parseColor("#222427")) }) }
            addView(input)
            addView(buttons)
        })
        // When cancelable is false, the back key does not close the dialog.
        dialog.setCancelable(cancelable)
        dialog.show()
        return dialog
    }

    private fun button(label: CharSequence, onClick: () -> Unit) = TextView(context).apply {
        text = label
        textSize = 15f
        setTextColor(Color.parseColor("#0165B8"))
        // The 12 dp padding on every side gives the text buttons a larger touch area.
        val pad = (12 * context.resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        setOnClickListener { onClick() }
    }
}
