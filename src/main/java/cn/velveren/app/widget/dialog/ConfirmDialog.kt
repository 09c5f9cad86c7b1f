/*
 * Wraps the library DialogBuilder in a chainable builder that takes string resource ids, resolves
 * them with the given context, and creates and shows the dialog in one call.
 */
package cn.velveren.app.widget.dialog

import android.app.Dialog
import android.content.Context
import androidx.annotation.StringRes
import cn.velveren.app.base.dialog.DialogBuilder
import cn.velveren.app.base.dialog.DialogListener

/** A notice with one confirm button, on the dialog library's [DialogBuilder]; the listener closes it. */
object ConfirmDialog {
    class ConfirmDialogBuilder(private val context: Context) {
        /**
         * Auto-dismiss is off, so confirming leaves the dialog open unless the listener dismisses
         * the dialog it receives.
         */
        private val builder = DialogBuilder(context).setAutoDismiss(false)

        fun setTitle(@StringRes title: Int) = apply { builder.setTitle(context.getString(title)) }

        fun setMessage(@StringRes message: Int) = apply { builder.setMessage(context.getString(message)) }

        fun setConfirmText(@StringRes text: Int) = apply { builder.setPositiveText(context.getString(text)) }

        fun setOnConfirmClickListener(listener: (Dialog?) -> Unit) = apply {
            builder.setListener(object : DialogListener {
                override fun onConfirm(dialog: Dialog?) = listener(dialog)
            })
        }

        fun show(): Dialog = builder.create().also { it.show() }
    }
}
