/*
 * Builds a centered confirmation dialog that lists gift products, one row per item, and forwards
 * the confirm tap to an optional listener. The constructor fills the list at once. setListener can
 * be chained afterwards because the listener is read only when confirm is tapped.
 */
package cn.velveren.app.order.returned.dialog

import android.app.Dialog
import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.base.dialog.BaseDialogFragment.BaseDialog
import cn.velveren.app.base.dialog.DialogWindow
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.model.GiftProductsListItem
import cn.velveren.app.order.recyclerview.OrderDetailAdapter
import cn.velveren.app.order.recyclerview.item.GiftTitleItem
import cn.velveren.app.view.BottomLineDecoration
import com.tencent.srmsdk.ext.click

class ReturnGoodsDialogs {
    open class ApplyReturnGoodsBuilder(activity: FragmentActivity, data: List<GiftProductsListItem>) : BaseDialog<ApplyReturnGoodsBuilder>(activity) {
        private var listener: OnApplyListener? = null

        init {
            setContentView(R.layout.order_dialog_apply_return_goods)
            setButtonStyle(DialogWindow.ButtonStyle.centerAnimation)
            setGravity(Gravity.CENTER)
            // Inside run, this is the activity. It serves as the adapter's context and, through
            // this@run, as the divider decoration's context.
            activity.run {
                val adapter = OrderDetailAdapter(this)
                contentView.findViewById<RecyclerView>(ViewIds.giftGoodsList).apply {
                    addItemDecoration(BottomLineDecoration(this@run))
                }
                contentView.findViewById<RecyclerView>(ViewIds.giftGoodsList).adapter = adapter
                // Rows are added in list order. An empty list leaves the RecyclerView with no
                // rows, but the dialog still shows.
                data.forEach {
                    adapter.addItem(GiftTitleItem.create(it))
                }
            }

            contentView.findViewById<TextView>(ViewIds.applyConfirmText).click {
                dismiss()
                // The dialog is dismissed first, and the listener then receives the dialog
                // instance, which may be null.
                listener?.onConfirm(dialog)
            }
        }

        /**
         * Returns the builder so calls can be chained.
         */
        open fun setListener(listener: OnApplyListener): ApplyReturnGoodsBuilder {
            this.listener = listener
            return this
        }
    }

    interface OnApplyListener {
        fun onConfirm(dialog: Dialog?)
    }
}
