/*
 * Shows a message dialog with the given tips text and an OK button that only closes it.
 */
package cn.velveren.app.order.front.dialog

import androidx.fragment.app.FragmentActivity
import cn.velveren.app.R
import cn.velveren.app.base.dialog.BaseDialogFragment
import cn.velveren.app.base.dialog.DialogWindow
import com.qmuiteam.qmui.kotlin.onClick
import kotlinx.android.synthetic.main.order_dialog_delivery.view.*

/**
 * 配送信息弹窗
 */
class DeliveryDialogs {

    // tips is the only content; the dialog gives no result back to its caller.
    open class DeliveryDialog(activity: FragmentActivity, tips: String): BaseDialogFragment.BaseDialog<DeliveryDialog>(activity) {
        init {
            setContentView(R.layout.order_dialog_delivery)
            setWidth(-2)
            setHeight(-2)
            setButtonStyle(DialogWindow.ButtonStyle.DEFAULT)
            contentView.order_delicery_ok_tv.onClick {
                dismiss()
            }
            contentView.tv_message.text = tips
        }

    }


}
