/*
 * Holds a centred, full-width hint dialog about cancelling auto renewal, which closes through its
 * close view.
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
class MembersCancelDialogs {

    /**
     * 取消自动续费提示
     */
    class CancelAutoRenewalDialog(act: FragmentActivity) : BaseDialog<CancelAutoRenewalDialog>(act) {

        init {
            setContentView(R.layout.dialog_cancel_auto_renewal_hint)
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            setButtonStyle(DialogWindow.ButtonStyle.CENTER)
            setGravity(Gravity.CENTER)
            // Touches outside the dialog do not dismiss it.
            setCanceledOnTouchOutside(false)
            bindViews()
        }

        private fun bindViews() {
            // The close view is the only element bound here, and all it does is dismiss the
            // dialog.
            contentView.findViewById<TextView>(ResourceIds.Id.cancel_auto_renewal_close).setSingleClickListener {
                dismiss()
            }
        }
    }

}
