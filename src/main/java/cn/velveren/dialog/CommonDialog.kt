/*
 * Builder wraps a DialogBuilder: each setter forwards to it and returns the Builder for chaining.
 * The confirm and cancel names map to the builder's positive and negative ones. setOnClickListener
 * adapts the library's DialogListener to this OnClickListener, and create returns the library's
 * dialog.
 */
package cn.velveren.dialog

import android.app.Dialog
import android.content.Context
import cn.velveren.app.base.dialog.DialogBuilder
import cn.velveren.app.base.dialog.DialogListener

/** The dialog library's confirm dialog (cn.velveren.app.base.dialog.DialogBuilder) under the names the collection screen uses. */
object CommonDialog {
    interface OnClickListener {
        fun onConfirm(dialog: Dialog)

        fun onCancel(dialog: Dialog)
    }

    class Builder(context: Context) {
        private val builder = DialogBuilder(context)

        fun setTitle(title: CharSequence?) = apply { builder.setTitle(title) }

        fun setMessage(message: CharSequence?) = apply { builder.setMessage(message) }

        fun setConfirmText(text: CharSequence?) = apply { builder.setPositiveText(text) }

        fun setConfirmTextColor(color: Int) = apply { builder.setPositiveTextColor(color) }

        fun setCancelText(text: CharSequence?) = apply { builder.setNegativeText(text) }

        fun setOnClickListener(listener: OnClickListener) = apply {
            builder.setListener(object : DialogListener {
                override fun onConfirm(dialog: Dialog?) {
                    // A callback that arrives with a null dialog is dropped, since
                    // OnClickListener's methods take a non-null Dialog.
                    dialog?.let { listener.onConfirm(it) }
                }

                override fun onCancel(dialog: Dialog?) {
                    dialog?.let { listener.onCancel(it) }
                }
            })
        }

        fun create(): Dialog = builder.create()
    }
}
