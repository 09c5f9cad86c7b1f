/*
 * Wires the exchange and pay buttons of an order confirmation row. Exchange opens a dialog with a
 * fixed content string. Pay shows the button's own label as a tip.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.order.front.dialog.OrderExchangeDialog
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.ConfirmItem
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

class OrderExchangeViewHolder(
        view: View?
) : BaseViewHolder<ConfirmItem?>(view!!) {

    override fun bind(item: ConfirmItem?) {
        // Listeners are set only for a non-null item. None of the item's fields are read.
        item?.let {
            itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_confirm_exchange_tv).setOnClickListener {
                onExchangeClick(it)
            }
            itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_confirm_pay_tv).setOnClickListener {
                onPayClick(it)
            }
        }
    }

    private fun onExchangeClick(view: View) {
        OrderExchangeDialog(activity, CodeUtil.getStringFromResource(R.string.confirm_order_exchange_content)).show()
    }

    private fun onPayClick(view: View) {
        // Reads the label from the view at click time, so the tip matches whatever text the button
        // shows then.
        TipsToast.showTips(itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_confirm_pay_tv).text.toString())
    }
}
