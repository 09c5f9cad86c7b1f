/*
 * Binds the order header row, which has two parts: a background colour chosen from a priority
 * code, and the status text, icon and pay button chosen from an order status code. bind hands each
 * code to its own helper. Both helpers change only views under itemView and neither reads what the
 * other set, so their order does not matter.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.HeaderItem
import com.tencent.srmsdk.utils.CodeUtil

/**
 * Items reach this holder through BaseViewHolder, and bind is its only entry point.
 */
class OrderStatusHeaderViewHolder(
    view: View
) : BaseViewHolder<HeaderItem>(view) {

    /**
     * A null item returns without touching any view, so the row keeps whatever the previous bind
     * left.
     */
    override fun bind(data: HeaderItem?) {
        data?.let {
            // The background colour is picked by statusPriority, while the status text, icon and pay
            // button follow orderStatus.
            applyStatusColor(it.statusPriority, it.orderStatus)
            applyStatusText(it.orderStatus)
        }
    }

    private fun applyStatusColor(statusPriority: Int, orderStatus: Int) {
        // Only statusPriority values 1, 2 and 3 set a colour. Any other value keeps the layout's
        // current background.
        when (statusPriority) {
            1 -> {
                // Each branch looks up the layout again and applies one colour resource. For
                // example, priority 2 gives color_490F54.
                itemView.findViewById<RelativeLayout>(ResourceIds.ViewIds.statusLayout).setBackgroundColor(
                    CodeUtil.getColorFromResource(R.color.color_0165B8)
                )
            }
            2 -> {
                itemView.findViewById<RelativeLayout>(ResourceIds.ViewIds.statusLayout).setBackgroundColor(
                    CodeUtil.getColorFromResource(R.color.color_490F54)
                )
            }
            3 -> {
                itemView.findViewById<RelativeLayout>(ResourceIds.ViewIds.statusLayout).setBackgroundColor(
                    CodeUtil.getColorFromResource(R.color.color_509036)
                )
            }
        }
    }

    private fun applyStatusText(orderStatus: Int) {
        // Only the codes 5, 10, 40, 60 and 80 set text and icon. Any other code leaves the
        // previous text and icon untouched. Only an unpaid order (5) offers pay: a reused holder
        // hides the button again.
        itemView.findViewById<AppCompatButton>(ResourceIds.ViewIds.payButton).visibility =
            if (orderStatus == 5) View.VISIBLE else View.GONE
        // Text and icon always change as a pair. For example, code 40 shows the order_undeliver
        // string with the ic_order_ps_undeliver icon. The pay button's visibility was already set
        // above, apart from this switch.
        when (orderStatus) {
            5 -> {
                itemView.findViewById<TextView>(ResourceIds.ViewIds.statusText).text =
                    CodeUtil.getStringFromResource(R.string.order_unpaid)
                itemView.findViewById<ImageView>(ResourceIds.ViewIds.statusIcon).setImageResource(R.drawable.ic_order_ps_unpaid)
            }
            10 -> {
                itemView.findViewById<TextView>(ResourceIds.ViewIds.statusText).text =
                    CodeUtil.getStringFromResource(R.string.order_unorder)
                itemView.findViewById<ImageView>(ResourceIds.ViewIds.statusIcon).setImageResource(R.drawable.ic_order_ps_unsender)
            }
            40 -> {
                itemView.findViewById<TextView>(ResourceIds.ViewIds.statusText).text =
                    CodeUtil.getStringFromResource(R.string.order_undeliver)
                itemView.findViewById<ImageView>(ResourceIds.ViewIds.statusIcon).setImageResource(R.drawable.ic_order_ps_undeliver)
            }
            60 -> {
                itemView.findViewById<TextView>(ResourceIds.ViewIds.statusText).text =
                    CodeUtil.getStringFromResource(R.string.order_finished)
                itemView.findViewById<ImageView>(ResourceIds.ViewIds.statusIcon).setImageResource(R.drawable.ic_order_ps_finished)
            }
            80 -> {
                itemView.findViewById<TextView>(ResourceIds.ViewIds.statusText).text =
                    CodeUtil.getStringFromResource(R.string.order_cancel_order)
                itemView.findViewById<ImageView>(ResourceIds.ViewIds.statusIcon).setImageResource(R.drawable.ic_order_ps_order)
            }
        }
    }
}
