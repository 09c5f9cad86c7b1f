/*
 * Builds a centered tip dialog with a title, a message and one confirm button that closes it. The
 * setters write straight into the inflated views and return the dialog, so they can be chained
 * after construction.
 */
package cn.velveren.app.order.returned.dialog

import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import android.widget.TextView
import cn.velveren.app.base.dialog.BaseDialogFragment.BaseDialog
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.utils.DisplayUtil

class TipDialogs {
    open class TipInfoDialog(activity: FragmentActivity) : BaseDialog<TipInfoDialog>(activity) {
        init {
            setContentView(R.layout.common_tipinfo_dialog)
            // The fixed 311 dp width is converted to pixels for the current screen density.
            setWidth(DisplayUtil.dpToPx(311))
            setAnimStyle(android.R.style.Animation_Toast)
            setGravity(Gravity.CENTER)
            // Dims the button while it is pressed. Its tap only dismisses and reports nothing to
            // the caller.
            contentView.findViewById<QMUIRoundButton>(ViewIds.tipConfirmButton).apply {
                setChangeAlphaWhenPress(true)
                click {
                    dismiss()
                }
            }
        }

        /**
         * Sets the text right away, so calling it again later replaces the title even while the
         * dialog is showing.
         */
        fun setTitle(title: String): TipInfoDialog {
            contentView.findViewById<TextView>(ViewIds.tipTitleText).text = title
            return this
        }

        fun setMessage(msg: String): TipInfoDialog {
            contentView.findViewById<TextView>(ViewIds.tipMessageText).text = msg

            return this
        }
    }
}
