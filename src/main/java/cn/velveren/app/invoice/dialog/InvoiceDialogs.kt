/*
 * Builds a centered 311dp text dialog for the invoice screens with a title, a body and a confirm
 * button. Callers chain setTitleText and setContentText, and each returns the same builder. The
 * confirm button dims while pressed and dismisses the dialog through closeDialog.
 */
package cn.velveren.app.invoice.dialog

import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.dialog.BaseDialogFragment
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * @package: cn.velveren.app.invoice.dialog
 * @className: InvoiceDialogs
 * @desc: Invoice模块通用弹框
 */
class InvoiceDialogs {
    open class TxtInfoDialogBuilder(activity: FragmentActivity) :
        BaseDialogFragment.BaseDialog<InvoiceDialogs.TxtInfoDialogBuilder>(activity) {

        init {
            setContentView(R.layout.common_txtinfo_dialog)
            setWidth(DisplayUtil.dpToPx(311))
            setAnimStyle(android.R.style.Animation_Toast)
            setGravity(Gravity.CENTER)
            // The button lookup runs in init, so setContentView above must already have filled
            // contentView.
            contentView.findViewById<QMUIRoundButton>(ResourceIds.ViewIds.txtInfoConfirmButton).let {
                it.setChangeAlphaWhenPress(true)
                // Inside this lambda, this is the builder and not the button, so closeDialog
                // dismisses the dialog itself.
                it.click {
                    closeDialog(this)
                }
            }
        }

        fun setTitleText(title: String): TxtInfoDialogBuilder {
            contentView.findViewById<TextView>(ResourceIds.ViewIds.txtInfoTitle).text = title
            return this
        }

        fun setContentText(s: String): TxtInfoDialogBuilder {
            contentView.findViewById<TextView>(ResourceIds.ViewIds.txtInfoContent).text = s
            return this
        }

        companion object {
            @JvmStatic
            fun closeDialog(delegate: InvoiceDialogs.TxtInfoDialogBuilder) {
                delegate.dismiss()
            }
        }
    }
}
