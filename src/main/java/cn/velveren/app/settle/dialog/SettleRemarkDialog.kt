/*
 * Lets the user edit an order remark and returns the text through onConfirm. The dialog opens with
 * the given remark filled in and the field focused. A text listener keeps a "length/150" counter
 * current and enables confirm only while the field holds text. Cancel and confirm both close the
 * dialog, and onDismiss hides the soft keyboard that the focused field may have opened.
 */
package cn.velveren.app.settle.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import cn.velveren.app.base.dialog.BaseDialogFragment
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import com.tencent.srmsdk.ext.addOnTextChangedListener
import com.tencent.srmsdk.ext.toColorSpan

/**
 * @Desc 结算订单备注修改弹窗
 */
class SettleRemarkDialog @JvmOverloads constructor(private val remark: String? = "") :
    BaseDialogFragment() {

    /**
     * Gets the field content at confirm time, or "" when the text is null.
     */
    var onConfirm: ((remark: String) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_settle_remark, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Touches outside the dialog do not close it, so it closes only through the cancel and
        // confirm buttons.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Hides the keyboard that requestFocus may have opened; nothing is done once the fragment
        // has no context.
        context?.let {
            val inputMethodManager =
                it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                (view?.findViewById<View>(ViewIds.settle_dialog_remark_et) as EditText?)
                    ?.windowToken, 0
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (this.view?.findViewById<View>(ViewIds.settle_dialog_remark_et) as EditText).setText(remark ?: "")
        (this.view?.findViewById<View>(ViewIds.settle_dialog_remark_et) as EditText).requestFocus()
        (this.view?.findViewById<View>(ViewIds.settle_dialog_remark_cancel) as TextView).setOnClickListener {
            dismiss()
        }
        (this.view?.findViewById<View>(ViewIds.settle_dialog_remark_confirm) as TextView).setOnClickListener {
            onConfirm?.invoke((this.view?.findViewById<View>(ViewIds.settle_dialog_remark_et) as EditText).text?.toString() ?: "")
            dismiss()
        }
        // For a 12-character remark the counter reads "12/150", and indexOf("/") is 2, so 0..2 is
        // passed to colour the count part black; 150 is only shown here and not enforced by this
        // code.
        val string = "${(this.view?.findViewById<View>(ViewIds.settle_dialog_remark_et) as EditText).text?.length ?: 0}/150"
        (this.view?.findViewById<View>(ViewIds.settle_dialog_remark_count) as TextView).text = string.toColorSpan(
            0..string.indexOf("/"), resources.getColor(R.color.black)
        )
        (this.view?.findViewById<View>(ViewIds.settle_dialog_remark_et) as EditText).addOnTextChangedListener {
            // Rebuilds the counter with the same colour span and sets confirm's enabled state from
            // the current text; before the first edit, confirm keeps the state it has in the
            // layout.
            onTextChanged { text: String, start: Int, before: Int, count: Int ->
                (this@SettleRemarkDialog.view?.findViewById<View>(ViewIds.settle_dialog_remark_count) as TextView).text = "${
                    (this@SettleRemarkDialog.view?.findViewById<View>(ViewIds.settle_dialog_remark_et) as EditText).text?.length ?: 0
                }/150".let { it.toColorSpan(0..it.indexOf("/"), this@SettleRemarkDialog.resources.getColor(R.color.black)) }
                (this@SettleRemarkDialog.view?.findViewById<View>(ViewIds.settle_dialog_remark_confirm) as TextView).isEnabled =
                    ((this@SettleRemarkDialog.view?.findViewById<View>(ViewIds.settle_dialog_remark_et) as EditText)
                        .text ?: "").isNotEmpty()
            }
        }
    }

    /**
     * Reports this fragment as not cancelable.
     */
    override fun isCancelable(): Boolean {
        return false
    }

}
