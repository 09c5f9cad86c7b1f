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

    open class DeliveryDialog(activity: FragmentActivity, tips: String): BaseDialogFragment.BaseDialog<DeliveryDialog>(activity) {
        init {
            contentView(R.layout.order_dialog_delivery)
            // -2 is the value Android uses for WRAP_CONTENT.
            contentWith(-2)
            contentHeight(-2)
            style(DialogWindow.ButtonStyle.DEFAULT)
            mContentView.order_delicery_ok_tv.onClick {
                dismiss()
            }
            // Tips is shown as given, and the OK button only dismisses.
            mContentView.tv_message.text = tips
        }

    }


}
