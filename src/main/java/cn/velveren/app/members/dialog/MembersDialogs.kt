/*
 * Provides a centred confirmation dialog shown after auto renewal succeeds. Its message text
 * depends on the membership type passed in. All views are bound during construction. The optional
 * confirm callback runs just before the dialog closes.
 */
package cn.velveren.app.members.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.widget.setSingleClickListener
import cn.velveren.app.base.dialog.DialogWindow
import cn.velveren.app.base.dialog.BaseDialogFragment.BaseDialog
import com.tencent.srmsdk.utils.CodeUtil

class MembersDialogs {
    /**
     * 自动续费成功提示
     */
    class RenewalOkDialog(act: FragmentActivity, private val memType: Int) : BaseDialog<RenewalOkDialog>(act) {

        /**
         * This field is read at click time, so the callback can be set after the dialog is built
         * or even after it is shown.
         */
        private var confirmListener: (() -> Unit)? = null

        init {
            setContentView(R.layout.dialog_auto_renewal_ok)
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            setButtonStyle(DialogWindow.ButtonStyle.CENTER)
            setGravity(Gravity.CENTER)
            setCanceledOnTouchOutside(false)
            bindViews()
        }

        private fun bindViews() {
            contentView.findViewById<TextView>(ResourceIds.Id.renewal_ok_cancel).setSingleClickListener {
                dismiss()
            }
            // Confirm invokes the callback first and then dismisses the dialog; the cancel view
            // only dismisses it.
            contentView.findViewById<TextView>(ResourceIds.Id.renewal_ok_confirm).setOnClickListener {
                confirmListener?.invoke()
                dismiss()
            }
            contentView.findViewById<TextView>(ResourceIds.Id.renewal_ok_content).text = getDialogContent(memType)
        }

        /**
         * Returns the dialog itself so this call can be chained right after construction.
         */
        fun setConfirmListener(eventCall: () -> Unit): RenewalOkDialog {
            confirmListener = eventCall
            return this
        }

        private fun getDialogContent(memType: Int): String {
            // Type 7 picks the upgrade text. Type 6 and any other value fall back to the renewal
            // text; for example, type 3 shows the renewal message.
            return when (memType) {
                6 -> CodeUtil.getStringFromResource(R.string.mem_renewal_ok_dialog_content)
                7 -> CodeUtil.getStringFromResource(R.string.mem_upgrade_ok_dialog_content)
                else -> CodeUtil.getStringFromResource(R.string.mem_renewal_ok_dialog_content)
            }
        }
    }


}
